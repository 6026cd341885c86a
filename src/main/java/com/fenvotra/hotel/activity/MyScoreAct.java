/*
 * Shows the signed-in user's score totals and a list of score-detail rows. onCreate binds the
 * views and starts GetScoreAsync. That task fetches the summary from LoginRemoteData with the
 * user's uid and password, and fetches the detail list only if the summary arrives. onPostExecute
 * stores the result, fills the three total views, and attaches the adapter only when detail rows
 * exist. The back key returns to MainControlAct.
 */
package com.fenvotra.hotel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.ScoreDetailInfo;
import com.fenvotra.hotel.po.ScoreInfo;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.LoginRemoteData;
import com.fenvotra.hotel.util.ExitClient;

import java.util.ArrayList;
import java.util.List;

public class MyScoreAct extends BaseActivity {
	private final String TAG = "MyScoreAct";
	private UserInfo user;
	private TextView totalscore_view;
	private TextView exscore_view;
	private TextView overscore_view;
	private ListView listView;
	private ProgressDialog dialog;
	private ScoreInfo score;
	/**
	 * Assigned only in onPostExecute, just before the adapter is attached; MyAdapter reads it
	 * directly, so it must be non-null whenever the adapter is in use.
	 */
	private List<ScoreDetailInfo> scoredetaillist;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scoreinquire);

		getAccessInfo(TAG);
		ExitClient.activityList.add(this);

		this.user = ((MapApplication) getApplication()).getUserInfo();

		totalscore_view = (TextView) findViewById(R.id.myscores_totalscore_id);
		exscore_view = (TextView) findViewById(R.id.myscores_exscore_id);
		overscore_view = (TextView) findViewById(R.id.myscores_overscore_id);
		listView = (ListView) findViewById(R.id.myscores_list_listview);

		listView.setDivider(null);
		// Created now but attached to listView only once detail rows exist, because getCount would
		// throw on a null list.
		adapter = new MyAdapter(MyScoreAct.this);
		// doInBackground ignores the string argument.
		new GetScoreAsync().execute("");
	}

	/**
	 * 异步获取积分数据
	 */
	class GetScoreAsync extends AsyncTask<String, Integer, ScoreInfo> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(MyScoreAct.this, "请稍后", "正在加载积分列表中....");
		}

		@Override
		protected ScoreInfo doInBackground(String... params) {

			LoginRemoteData logindata = new LoginRemoteData();
			// This fresh instance is replaced by the UserScore result, which can be null.
			ScoreInfo score = new ScoreInfo();
			score = logindata.UserScore(user.getUid(), user
					.getPassWord());
			if (score != null) {
				score.setUid(user.getUid());
				score.setPassword(user.getPassWord());

				List<ScoreDetailInfo> scoredetail = new ArrayList<ScoreDetailInfo>();

				// Fetched only after a non-null summary; a null result here is handled by
				// onPostExecute the same way as an empty list.
				scoredetail = logindata.UserScoreDetail(user
						.getUid(), user.getPassWord());
				score.setScoredetaillist(scoredetail);
			}

			return score;
		}

		@Override
		protected void onPostExecute(ScoreInfo result) {
			if (dialog != null)
				dialog.dismiss();
			score = result;
			// A null result stands for a failed summary call, so the network warning is shown and
			// the views stay unchanged.
			if (score == null) {
				displayAlertWarning("网络异常，获取数据失败！");
			} else {
				// With no detail rows the totals still show, and the adapter is never attached, so
				// the list stays blank.
				if (score.getScoredetaillist() == null
						|| score.getScoredetaillist().isEmpty()) {
					totalscore_view.setText(score.getTotalscore().toString());
					exscore_view.setText(score.getExscore().toString());
					overscore_view.setText(score.getOverscore().toString());
					displayToast("尚无积分相关信息！", Toast.LENGTH_SHORT);
				} else {
					scoredetaillist = score.getScoredetaillist();
					totalscore_view.setText(score.getTotalscore().toString());
					exscore_view.setText(score.getExscore().toString());
					overscore_view.setText(score.getOverscore().toString());
					// Attaching the adapter makes the ListView start calling getCount and getView
					// against scoredetaillist.
					listView.setAdapter(adapter);
				}
			}

		}
	}

	static class ViewHolder {
		TextView score_source; // 积分来源
		TextView score_value; // 积分
		TextView score_time; // 积分时间
	}

	class MyAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;

		public MyAdapter(Context mContext) {
			this.mContext = mContext;
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Depends on scoredetaillist having been set before setAdapter was called.
			return scoredetaillist.size();
		}

		@Override
		public Object getItem(int position) {
			return scoredetaillist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView, so rows are never reused and
			// holder only groups the three views for this call.
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.score_list_scrollview,
					null);
			holder.score_source = (TextView) convertView
					.findViewById(R.id.score_source);
			holder.score_value = (TextView) convertView
					.findViewById(R.id.score_value);
			holder.score_time = (TextView) convertView
					.findViewById(R.id.score_time);

			ScoreDetailInfo scoredetail = scoredetaillist
					.get(position);

			// A source equal to the literal text "null" is shown as blank, while an actual null
			// reference is passed to setText unchanged.
			if (scoredetail.getScoresource() != null
					&& scoredetail.getScoresource().equals("null"))
				holder.score_source.setText("");
			else
				holder.score_source.setText(scoredetail.getScoresource());
			holder.score_value.setText(scoredetail.getScore()
					.toString());
			holder.score_time.setText(scoredetail.getWritedate());

			return convertView;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(MyScoreAct.this,
					MainControlAct.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs at error level on every resume.
		Log.e(TAG, "onResume()");
	}
}
