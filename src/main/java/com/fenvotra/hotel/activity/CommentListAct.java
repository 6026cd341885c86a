/*
 * Shows the review summary and a list of reviews for the hotel passed in as "hotelInfo". A
 * background task first fetches the summary for the hotel id. Only when that succeeds does it
 * fetch the detail list, which it attaches to the summary so one object carries both to the UI
 * thread. onPostExecute then shows one of three outcomes: an alert on failure, a toast when there
 * are no reviews, or the score and count views plus the list. The adapter reads
 * commentsdetaillist, which is set just before the adapter is attached.
 */
package com.fenvotra.hotel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.po.CommentsDetailInfo;
import com.fenvotra.hotel.po.CommentsInfo;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.remote.HotelRemoteData;
import com.fenvotra.hotel.util.ExitClient;

import java.util.ArrayList;
import java.util.List;

public class CommentListAct extends BaseActivity {
	private HotelInfo hotelInfo;
	private CommentsInfo comments;
	private List<CommentsDetailInfo> commentsdetaillist;
	private ListView listView;
	private ProgressDialog dialog;
	private TextView commentavgscore_view;
	private TextView commentnum_view;
	private MyAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_detail_comment);
		
		//--添加activity到控制器--//
		ExitClient.activityList.add(this);
		//--得到传过来的数据--//
		hotelInfo=(HotelInfo)this.getIntent().getExtras().getSerializable("hotelInfo");

		commentavgscore_view=(TextView)this.findViewById(R.id.commentavgscore_id); 
		commentnum_view=(TextView)this.findViewById(R.id.commentnum_id);
		
		listView = (ListView) this.findViewById(R.id.comment_listview);
		listView.setDivider(null);
		// Creating the adapter does not show anything; it is attached only once commentsdetaillist
		// holds data.
		adapter = new MyAdapter(CommentListAct.this);
		new GetCommentAsync().execute("");
	}
	
	class GetCommentAsync extends AsyncTask<String, Integer, CommentsInfo> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(CommentListAct.this, "请稍后","正在加载点评列表....");
		}

		@Override
		protected CommentsInfo doInBackground(String... params) {
			HotelRemoteData hoteldata = new HotelRemoteData();
			// This placeholder is replaced at once by the fetch result, so a null from the fetch
			// is what reports a failure.
			CommentsInfo comments=new CommentsInfo();
			//---获得汇总点评数据---//
			comments=hoteldata.HotelComment(hotelInfo.getHotelId().toString());
			//---获得所有点评信息---
			if(comments!=null)
			{
				List<CommentsDetailInfo> commentsdetailinfo=new ArrayList<CommentsDetailInfo>();
				 // The same fixed arguments are sent on every load, and nothing in this activity
				 // asks for more reviews afterwards.
				 commentsdetailinfo=hoteldata.CommentDetail("1","5",hotelInfo.getHotelId().toString()); 
				 
				 // Attaching the details to the summary lets onPostExecute get everything from the
				 // single returned object.
				 comments.setCommentdetaillist(commentsdetailinfo);
			}
			return comments;
		}

		@Override
		protected void onPostExecute(CommentsInfo result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// The result is copied to the field, so the summary stays available after the task
			// ends.
			comments=result;//---获得所有数据点评信息
			//--取到数据进行操作--//
			if (comments == null) {
				displayAlertWarning("网络异常，获取数据失败！");
			} else if (comments.getCommentdetaillist() == null
					|| comments.getCommentdetaillist().isEmpty()) {
				// With no reviews, only a toast appears; the score and count views keep their
				// layout text and the list stays without an adapter.
				displayToast("尚无评论！", Toast.LENGTH_SHORT);
			} else {
				commentsdetaillist=comments.getCommentdetaillist();//获得所有详细点评
				commentavgscore_view.setText(comments.getAvgscore().toString());//单店分数
				commentnum_view.setText(comments.getCommenttotal().toString());//点评总数
				listView.setAdapter(adapter);// 添加并且显示数据
			}
		}
	}
	
	class MyAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		
		public MyAdapter(Context context) {
			mContext = context;
			this.inflater = LayoutInflater.from(mContext);  
		}

		@Override
		public int getCount() {
			return commentsdetaillist.size();
		}

		@Override
		public Object getItem(int position) {
			return commentsdetaillist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a new row and ignores convertView, and the holder is only a
			// local grouping of the row's views.
			ViewHolder holder = new ViewHolder();
			View view= inflater.inflate(R.layout.comment_list_scrollview,null);//加载每一行的布局文件
			holder.commentsuname_id=(TextView)view.findViewById(R.id.commentsuname_id);
			holder.commentsaddtime_id=(TextView)view.findViewById(R.id.commentsaddtime_id);
			holder.commentsavg_id=(TextView)view.findViewById(R.id.commentsavg_id);
			holder.commentscontent_id=(TextView)view.findViewById(R.id.commentscontent_id);
			holder.commenttablelayout_id=(TableLayout)view.findViewById(R.id.commenttablelayout_id);
			
			CommentsDetailInfo commentdetail=commentsdetaillist.get(position);
			//----------判断奇书和偶数---------
			if (position%2==0) {
				holder.commenttablelayout_id.setBackgroundResource(R.drawable.combox1bg);
				// The width is 100 pixels and the height is FILL_PARENT; only the margins differ
				// between the two branches.
				TableLayout.LayoutParams params =new TableLayout.LayoutParams(100, ViewGroup.LayoutParams.FILL_PARENT);
				params.setMargins(10, 5, 0, 0);
				holder.commenttablelayout_id.setLayoutParams(params);
		    }else{
		    	holder.commenttablelayout_id.setBackgroundResource(R.drawable.combox2bg);
		    	TableLayout.LayoutParams params =new TableLayout.LayoutParams(100, ViewGroup.LayoutParams.FILL_PARENT);
		    	params.setMargins(0, 5, 10, 0);
		    	holder.commenttablelayout_id.setLayoutParams(params);
		    }

			
			holder.commentsuname_id.setText(commentdetail.getUname());//得到用户名
			holder.commentsaddtime_id.setText(commentdetail.getAddtime());//----时间ID
			holder.commentsavg_id.setText(commentdetail.getAvgscore().toString());//---得分
			holder.commentscontent_id.setText(commentdetail.getContent());//------评语
			return view;
		}
	}
	static class ViewHolder{
		private TextView commentsuname_id;//----用户名称
		private TextView commentsaddtime_id;//---评语时间
		private TextView commentsavg_id;//--总分
		private TextView commentscontent_id;//点评的内容
		private TableLayout commenttablelayout_id;
	}

}
