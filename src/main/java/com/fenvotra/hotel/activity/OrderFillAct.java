/*
 * Collects the booking details for an Order that arrives in the intent under "orderinfo" and
 * writes each choice back into that same Order before passing it to OrderCheckAct. onCreate sets
 * the defaults (one room, keep time 18:00, guarantor type 无担保, check-in person from the logged-in
 * user) and fills the read-only summary from the order and the application's UserInfo. The
 * room-count and arrival-time pickers from createAppDialog update the EditText and the order
 * together. The cbLive checkbox switches the contact fields between the user's profile values and
 * empty editable fields. validate copies the contact into the order only when it passes, and
 * otherwise shows a numbered alert through showDialog and onCreateDialog.
 */
package com.fenvotra.hotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.Order;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.util.ExitClient;
import com.fenvotra.hotel.util.Util;

public class OrderFillAct extends BaseActivity implements View.OnClickListener {
	private EditText view_roomNum, view_lasttime, view_contactname,
			view_contactmobile;
	private Button next_button;
	/**
	 * Arrival-time choices; the picker's zero-based index selects the string that is stored as the
	 * keep time.
	 */
	private final String[] lasttimes = new String[] { "10:00", "11:00",
			"12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
			"19:00" };
	/**
	 * Room-count labels, where position i means i + 1 rooms, matching the value the picker stores.
	 */
	private final String[] roomCounts = new String[] { "1间", "2间", "3间", "4间",
			"5间", "6间", "7间", "8间", "9间", "10间" };

	/**
	 * Tick state for the special-requests multi-choice dialog, one flag per position of
	 * R.array.specialNoteItems, kept between openings so earlier ticks reappear.
	 */
	boolean[] checked = new boolean[3];
	private Order order;
	private UserInfo user;
	private TextView orderfill_hn, orderfill_roominfo, orderfill_sdate,
			orderfill_edate, orderfill_passengername,
			orderfill_passengermobile, orderfill_passengeremail;
	private CheckBox cbLive;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order is read before super.onCreate, and the intent must carry extras with
		// "orderinfo" or this line throws.
		order = (Order) getIntent().getExtras().getSerializable("orderinfo");
		order.setGuarantorType("无担保");
		// The user's getters are called below without checks, so a logged-in UserInfo is required
		// here.
		user = ((MapApplication) getApplication()).getUserInfo();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderfill);
		getAccessInfo("OrderFillAct");

		ExitClient.activityList.add(this);
		view_roomNum = (EditText) findViewById(R.id.roomnum_id);
		view_roomNum.setOnClickListener(this);
		view_roomNum.setHint("1间");
		// 默认预定数量为一
		order.setBookNum(1);
		// The tag holds the current room count as an Integer, kept equal to order.bookNum and read
		// by onCreateDialog case 8.
		view_roomNum.setTag(Integer.valueOf(1));
		// The arrival field is left empty while the order already holds 18:00, so the text shows
		// nothing until a time is picked.
		view_lasttime = (EditText) findViewById(R.id.lasttime_id);
		view_lasttime.setOnClickListener(this);
		// 最晚到店时间默认为18点
		order.setKeepTime("18:00");
		// 联系人姓名
		view_contactname = (EditText) findViewById(R.id.liveperson_name_id);
		// 联系人手机号码
		view_contactmobile = (EditText) findViewById(R.id.liveperson_mobilephone_id);
		// 填充默认信息
		view_contactname.setText(user.getName());
		view_contactmobile.setText(user.getMobilePhone());

		next_button = (Button) findViewById(R.id.orderfill_nextbutton_id);
		next_button.setOnClickListener(this);

		// 默认入住人
		order.setCheckInPerson(user.getUserName());

		orderfill_hn = (TextView) findViewById(R.id.orderfill_hn);
		orderfill_roominfo = (TextView) findViewById(R.id.orderfill_roominfo);
		orderfill_sdate = (TextView) findViewById(R.id.orderfill_sdate);
		orderfill_edate = (TextView) findViewById(R.id.orderfill_edate);
		orderfill_passengername = (TextView) findViewById(R.id.orderfill_passengername);
		orderfill_passengermobile = (TextView) findViewById(R.id.orderfill_passengermobile);
		orderfill_passengeremail = (TextView) findViewById(R.id.orderfill_passengeremail);
		orderfill_hn.setText(order.getHotelinfo().getHotelName());
		orderfill_roominfo.setText(order.getHouseTypeName());
		orderfill_sdate.setText(order.getSdate());
		orderfill_edate.setText(order.getEdate());
		orderfill_passengername.setText(user.getName());
		orderfill_passengermobile.setText(user.getMobilePhone());
		orderfill_passengeremail.setText(user.getEmail());
		cbLive = (CheckBox) findViewById(R.id.cb_live);
		cbLive.setOnCheckedChangeListener(new OnCheckedLiveChangeListener());
		// 返回重新选择
		ImageView button_return = (ImageView) findViewById(R.id.iv_return);
		button_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Returns to the previous screen without sending the edited order back.
				finish();
			}
		});

		final TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText(R.string.orderfill);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.roomnum_id:// 房间数量选择
			createAppDialog(-2);
			break;
		case R.id.lasttime_id:// 最晚到店时间选择
			createAppDialog(-1);
			break;
		case R.id.orderfill_nextbutton_id:
			// The order is forwarded only after validation succeeds, and finish removes this
			// screen so going back from OrderCheckAct skips it.
			if (validate()) {
				startActivity(new Intent(this, OrderCheckAct.class).putExtra(
						"orderinfo", order));
				finish();
			}
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 1 and 2 come from validate, and any other id leaves the message empty.
		String message = "";
		switch (id) {
		case 1:
			message = "联系人姓名不能为空！";
			break;
		case 2:
			message = "联系人的手机号码和邮箱至少有一个！";
			break;
		case 3:
			message = "联系人手机号码格式不正确！";
			break;
		case 4:
			message = "联系人邮箱格式不正确！";
			break;
		case 5:
			message = "请选择订单确认方式！";
			break;
		case 6:
			message = "您还没有填写联系人手机号！";
			break;
		case 7:
			message = "您还没有填写联系人邮箱！";
			break;
		case 8:
			// Unboxes the room-count tag, so after picking "3间" the message asks for at least 3
			// check-in persons.
			message = "至少填写" + ((Integer) view_roomNum.getTag()).intValue()
					+ "个入住人";
			break;
		default:
			break;
		}
		// The alert is built and shown here directly rather than returned to the Activity.
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

		return super.onCreateDialog(id);
	}

	/**
	 * 非空验证
	 * 
	 * @return 验证是否全部通过
	 */
	public boolean validate() {
		// Checks the name first, then the mobile, and the first failure shows its dialog. Only
		// when both pass are the order's book person and telephone set; for example, name "Li"
		// with an empty mobile shows dialog 2, returns false and leaves the order unchanged.
		boolean state = false;
		// 联系人姓名不能为空
		if (Util.isStringEmpty(view_contactname.getText().toString())) {
			showDialog(1);
		}
		// 联系人手机号码不能为空
		else if (Util.isStringEmpty(view_contactmobile.getText().toString())) {
			showDialog(2);
		} else {
			state = true;
			order.setBookPerson(view_contactname.getText().toString());
			order.setBookTel(view_contactmobile.getText().toString());
		}

		return state;
	}

	/**
	 * 生成预定房间数量选择框、生成预定时间选择框、生成特殊要求选择框
	 * 
	 * @param id
	 *            选择框类型
	 */
	private void createAppDialog(final int id) {

		String[] items = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case -2:// 房间数量选择
			items = roomCounts;
			builder.setTitle("房间数选择");
			break;
		case -1:// 时间选择
			items = lasttimes;
			builder.setTitle("最晚入住时间选择");
			break;
		}
		// Ids other than -1, -2 and -3 build a dialog that is never shown.
		if (id == -1 || id == -2) {
			// An initial selection of -1 means no item starts checked.
			builder.setSingleChoiceItems(items, -1,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (id) {
							case -2:
								view_roomNum.setText(roomCounts[which]);
								// The position is zero-based, so tapping "3间" (position 2) stores
								// 3 in both the tag and the order.
								view_roomNum.setTag(Integer.valueOf(which + 1));
								order.setBookNum(which + 1);
								dialog.dismiss();
								break;
							case -1:
								view_lasttime.setText(lasttimes[which]);
								order.setKeepTime(lasttimes[which]);
								dialog.dismiss();
								break;
							}
						}
					}).show();
		} else if (id == -3) {
			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String selectStr = "";
					// Joins the labels of the ticked items with commas, so flags {true, false,
					// true} give "first,third".
					for (int i = 0; i < checked.length; i++) {
						if (checked[i]) {
							selectStr += getResources().getStringArray(
									R.array.specialNoteItems)[i]
									+ (i == checked.length - 1 ? "" : ",");
						}
					}
					// Each confirmation replaces the whole note with the current selection.
					order.setNote(selectStr);
					dialog.dismiss();
				}
			};
			DialogInterface.OnMultiChoiceClickListener multiListener = new DialogInterface.OnMultiChoiceClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which,
						boolean isChecked) {
					// Records each tick in the shared array so the positive button reads the
					// latest state.
					checked[which] = isChecked;
				}
			};
			builder.setMultiChoiceItems(R.array.specialNoteItems, checked,
					multiListener).setPositiveButton("确定", btnListener)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	class OnCheckedLiveChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked){
			// When checked, the fields are locked and refilled from the profile. When unchecked,
			// they are cleared and made editable, so validate fails with dialog 1 until a name is
			// typed.
			if (isChecked) {
				view_contactname.setEnabled(false);
				view_contactname.setText(user.getName());
				view_contactmobile.setEnabled(false);
				view_contactmobile.setText(user.getMobilePhone());
			} else {
				view_contactname.setEnabled(true);
				view_contactname.setText("");
				view_contactmobile.setEnabled(true);
				view_contactmobile.setText("");
			}
		}
	}

}
