/*
 * Performs one HTTP request per instance and returns the response body as text. The constructor
 * stores the method, the URL and optional timeouts or a body object. getJsonResult opens the
 * connection through newConnection on first use and caches it in urlConn. It reads the body as
 * UTF-8 only on status 200, and always disconnects afterwards.
 */
package com.fenvotra.hotel.remote.util;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

public class RemoteDataUtil{
	private String method;
	private String urlString;
	private Serializable object;
	private final String TAG="RemoteDataUtil";
	/**
	 * Both timeouts are in milliseconds (8000 means 8 seconds); only the four-argument constructor
	 * overrides them.
	 */
	private int readtimedOut=8000;
	private int connecttimedOut=8000;
	private HttpURLConnection urlConn=null;
	public RemoteDataUtil(String method,String url){
		this.method=method;
		this.urlString=url;
	}
	public RemoteDataUtil(String method,String url,int readtimedOut,int connecttimedOut){
		this.method=method;
		this.urlString=url;
		this.readtimedOut=readtimedOut;
		this.connecttimedOut=connecttimedOut;
	}
	/**
	 * The object is sent only when method equals "post" in any letter case; for other methods it
	 * is ignored.
	 */
	public RemoteDataUtil(String method,String url,Serializable object){
		this.method=method;
		this.urlString=url;
		this.object=object;
	}
	
	/**
	 * Exceptions are printed, not thrown: the connection built so far is returned, and that is
	 * null when the URL is malformed. For POST with a body, the body is already written when this
	 * returns.
	 */
	public HttpURLConnection newConnection(){
		HttpURLConnection urlConn=null;
		try{
			URL url=new URL(urlString);//初始化url对象
			urlConn=(HttpURLConnection)url.openConnection();
			// setRequestMethod accepts only upper-case names such as GET or POST, so the stored
			// method is upper-cased first.
			urlConn.setRequestMethod(method.toUpperCase());
			urlConn.setRequestProperty("accept", "application/json");
			
			// Base64.DEFAULT ends the output with a line break, which is stripped on the next line
			// because a newline inside a header value makes the header invalid.
			String encoding = Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.DEFAULT);
	       urlConn.setRequestProperty  ("Authorization", "Basic " + encoding.replace("\n", ""));
	       
			urlConn.setConnectTimeout(connecttimedOut);//设置连接超时时间
			urlConn.setReadTimeout(readtimedOut);//设置读取超时时间
			urlConn.setDoInput(true);
			// setDoOutput has to come before connect and getOutputStream. The body is
			// object.toString() encoded as UTF-8, so the object's toString must yield the exact
			// payload.
			if("post".equalsIgnoreCase(method)&&object!=null){
				urlConn.setDoOutput(true);
				urlConn.connect();
			DataOutputStream dos=new DataOutputStream(urlConn.getOutputStream()); 
			dos.write(object.toString().getBytes("utf-8")); 
			dos.flush(); 
			dos.close();
			 Log.e("--------object-------", object.toString());	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return urlConn;
	}
	/**
	 * Returns the body with line terminators dropped, an empty string when the status is not 200,
	 * or null if any exception occurred.
	 */
	public String getJsonResult(){
		if(urlConn==null){
			urlConn=newConnection();
		}

		StringBuffer content=new StringBuffer();
		BufferedReader reader=null;
		boolean failed=false;
		try{
			// For a GET this call is what actually sends the request.
			int responseCode=urlConn.getResponseCode();
			if(responseCode==HttpURLConnection.HTTP_OK){//服务端响应，请求成功，返回200
			   InputStream is=urlConn.getInputStream();
               reader=new BufferedReader(new InputStreamReader(is,"utf-8"));   
			   String line=null;
				while((line=reader.readLine())!=null){
					content.append(line);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			failed=true;
		}finally{
			// An IOException while closing the reader also turns the result into null, even when
			// the body was read completely.
			try{
				urlConn.disconnect();
				if(reader!=null){
					reader.close();
				}
			}catch(IOException e){
				e.printStackTrace();
				failed=true;
			}
		}
		if(failed) {
			return null; 
		}else{
			return content.toString();
		}
	}
}
