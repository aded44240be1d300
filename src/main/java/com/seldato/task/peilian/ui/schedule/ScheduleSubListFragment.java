/*
 * Shows a two-week strip of dates above a list of scheduled lessons, which are loaded in one
 * request and filtered locally by the tapped date. getData fills allItemsHolder from the server.
 * sortTheData then marks which dates hold a lesson, and getTheDate copies the matching lessons
 * into allItemsShow, the list the lesson adapter draws. The lock flag stops date taps and new
 * loads while a request is in flight. Row buttons open a screen for a lesson or ask to cancel it,
 * and a successful cancel reloads the schedule.
 */
package com.seldato.task.peilian.ui.schedule;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.seldato.task.peilian.Config.AppConstant;
import com.seldato.task.peilian.MainActivity;
import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.LogUtil;
import com.seldato.task.peilian.base.fragment.BaseFragment;
import com.seldato.task.peilian.bean.DateData;
import com.seldato.task.peilian.bean.LYLesson;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.LocalHtml;
import com.seldato.task.peilian.network.LocalHtmlType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.store.UserDefault;
import com.seldato.task.peilian.ui.adapter.ScheduleAdapter;
import com.seldato.task.peilian.ui.adapter.ScheduleDateAdapter;
import com.seldato.task.peilian.utils.DateUtils;
import com.seldato.task.peilian.utils.OnMultiClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class ScheduleSubListFragment extends BaseFragment {

	@BindView(R.id.datelist)
	RecyclerView datelistView;

	@BindView(R.id.easylayout)
	TwinklingRefreshLayout refreshLayout;

	@BindView(R.id.listview)
	RecyclerView listview;
	@BindView(R.id.reviewdatebtn)
	ImageButton reviewdateBtn;


	/**
	 * Fourteen dates built once by getDate; null until the first successful load reaches
	 * sortTheData.
	 */
	ArrayList<DateData> dateList;
	ScheduleAdapter scheduleAdapter;
	ScheduleDateAdapter scheduleDateAdapter;

	/**
	 * Starts as a separate copy of today's entry made in getDate, then becomes the tapped list
	 * entry itself.
	 */
	DateData selectedDate;
	/**
	 * Every lesson from the last load; allItemsShow is the subset on screen and is the very list
	 * the adapter holds, so it is cleared and refilled rather than replaced.
	 */
	ArrayList<LYLesson> allItemsHolder = new ArrayList<LYLesson>();
	ArrayList<LYLesson> allItemsShow = new ArrayList<LYLesson>();
	TextView dateDesc;
	/**
	 * Login state seen last; onResume compares it with the current state to reload after a login
	 * or logout.
	 */
	boolean statusChange = false;
	boolean isSeeAllDate = false;
	/**
	 * True from the start of getData until its callback runs; blocks date taps and further loads
	 * meanwhile.
	 */
	boolean lock = false;

	@Override
	public void onResume() {
		super.onResume();
		// The two differ only when login state changed, so flipping syncs it; e.g. false at
		// creation and logged in now gives true and one reload.
		if (statusChange != UserDefault.def(context).isLogin()) {
			statusChange = !statusChange;
			getData();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_schedule_list;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// Seven columns put one week on each row, so the fourteen dates form two rows.
		datelistView.setLayoutManager(new GridLayoutManager(context, 7));
		listview.setLayoutManager(new LinearLayoutManager(context));


		// Recorded here so onResume reloads only on a later change, since afterCreate already
		// loads once below.
		statusChange = UserDefault.def(context).isLogin();

		scheduleDateAdapter = new ScheduleDateAdapter();
		datelistView.setAdapter(scheduleDateAdapter);

		scheduleDateAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
				if (lock) {
					return;
				}
				// Today can always be tapped; other dates only when sortTheData found a lesson on
				// them.
				if (!dateList.get(position).istoday) {
					if (!dateList.get(position).enble) {
						return;
					}
				}

				scheduleDateAdapter.selectedPosition = position;
				// Redrawing the whole grid also clears the highlight on the previously selected
				// cell.
				scheduleDateAdapter.notifyDataSetChanged();

				selectedDate = dateList.get(position);
				getTheDate();
			}
		});

		// Handed allItemsShow itself, so clearing and refilling that list followed by
		// notifyDataSetChanged updates the rows.
		scheduleAdapter = new ScheduleAdapter(allItemsShow);
		listview.setAdapter(scheduleAdapter);
		View headview = getLayoutInflater().inflate(R.layout.view_yueke_temp, null);
		dateDesc = headview.findViewById(R.id.desc);
		Button cfm = headview.findViewById(R.id.cfm);
		cfm.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View view) {
				toDate();
			}
		});
		scheduleAdapter.setHeaderView(headview);
		// Only taps on these two views inside a row reach the child-click listener below.
		scheduleAdapter.addChildClickViewIds(R.id.updatebtn, R.id.cancel);
		scheduleAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				if (view.getId() == R.id.updatebtn) {

					// needLogin starts the login flow and returns false when logged out, so
					// nothing opens then; lessons flagged as over get no action either.
					if(needLogin()) {
						 if (!allItemsShow.get(position).isOverFlag()) {
							 Intent i = new Intent(context, PLFragmentsActivity.class);
							 i.putExtra("path", "JiaoshiFragment");
							 Bundle bundle = new Bundle();
							 bundle.putSerializable("lessonID", allItemsShow.get(position).LessonID);
							 i.putExtras(bundle);
							 ((MainActivity)context).startActivityForResult(i, 11);
						}
					}

				} else if(view.getId() == R.id.cancel) {
					// Cancelling does not go through needLogin; it only asks for confirmation
					// first.
					cancelConfirm(allItemsShow.get(position).LessonID);
				}

			}
		});

		scheduleAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {

			}
		});

		// The whole schedule comes in one request, so only pull-down refresh is offered.
		refreshLayout.setEnableLoadmore(false);
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				getData();
			}
		});
		reviewdateBtn.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View view) {
				seeAllData();
			}
		});
		getData();
	}


	/**
	 * Set while seeAllData or sortTheData runs; each sets it back to false before returning.
	 */
	boolean sortDataing = false;
	void seeAllData() {
		if (sortDataing) {
			return;
		}
		sortDataing = true;
		isSeeAllDate = !isSeeAllDate;

		// Collapsed and expanded heights of the date grid; at a density of 3 they are 105 and 210
		// px.
		int minH = UIUtil.dip2px(context,35);
		int maxH = UIUtil.dip2px(context,70);

		if (isSeeAllDate) {
			createDropAnimator(datelistView,minH,maxH).start();
			reviewdateBtn.setImageResource(R.mipmap.shang);
		} else {
			createDropAnimator(datelistView,maxH,minH).start();
			reviewdateBtn.setImageResource(R.mipmap.xia);
		}
		sortDataing = false;
	}

	/**
	 * Changes v's height from start to end by rewriting its layout params on every frame, which
	 * makes it lay out again; the caller must call start().
	 */
	private ValueAnimator createDropAnimator(final View v, int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (int) animation.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
				layoutParams.height = value;
				v.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}


	/**
	 * Returns true when logged in; otherwise asks MainActivity to log in and returns false, so
	 * context must be a MainActivity.
	 */
	boolean needLogin()
	{
		if (UserDefault.def(context).isLogin()) {
			return true;
		}

		((MainActivity)context).login();
		return false;
	}

	/**
	 * Lets other screens ask for a reload; it has no effect while a load is in flight, because
	 * getData checks lock.
	 */
	public void shouldRefresh() {
		getData();
	}



	void getData() {
		if (lock) {
			return;
		}
		lock = true;
		// Only the holder is emptied now; allItemsShow keeps the old rows on screen until
		// getTheDate runs in the callback.
		allItemsHolder.clear();

		final Map<String, String> params = new HashMap<String, String>();
		params.put("ClassDate", "-1");
		IonUtils.getJsonResult(context, NetWork.ReadLessonSchedule, params, new JsonCallBack() {
			@Override
			public void onCompleted(String exption, JsonObject result) {
				// Lock and spinner are released before the error check, so after a failed request
				// taps and pull-to-refresh work again.
				lock = false;
				refreshLayout.finishRefreshing();
				if (exption != null) {
					handleError(exption);
					return;
				}
				try {
					JsonArray data = result.get("Data").getAsJsonArray();
					Gson gson = new Gson();
					for (JsonElement aData : data) {

						LYLesson detail = gson.fromJson(aData, LYLesson.class);
						allItemsHolder.add(detail);

					}
					// Order matters: on the first load sortTheData builds dateList and sets
					// selectedDate to today before getTheDate filters by it.
					sortTheData();
					getTheDate();
				} catch (Exception e) {
					LogUtil.elong("Exception->", e.getMessage());
					// A reply that cannot be read leaves no lessons behind, as a failed load does.
					sortDataing = false;
					allItemsHolder.clear();
					allItemsShow.clear();
					scheduleAdapter.notifyDataSetChanged();
					handleError("获取数据失败");
				}

			}
		});
	}


	 /**
	  * When today or nothing is selected, every loaded lesson is shown; otherwise only lessons
	  * whose DateFormat equals the date's yyyyMMdd key.
	  */
	 void getTheDate() {
		allItemsShow.clear();
		if (selectedDate != null && !selectedDate.istoday) {
			for (LYLesson lesson : allItemsHolder) {
				if (lesson.DateFormat.equals(selectedDate.formatData)) {
					allItemsShow.add(lesson);
				}
			}
		} else {
			for (LYLesson lesson : allItemsHolder) {
				allItemsShow.add(lesson);
			}
		}
		// Picks the header text: none found, the total for today, or that day's count; e.g. 3
		// lessons loaded with today selected shows 3, and a date with one lesson shows 1.
		if (allItemsShow.size() == 0) {
			dateDesc.setText("当天没有课程");
		} else {
			if (selectedDate.istoday) {
				dateDesc.setText("当前有"+allItemsHolder.size()+"节课，请提前做好准备哦");
			} else {
				dateDesc.setText("当天有"+allItemsShow.size()+"节课，请提前做好准备哦");
			}
		}
		scheduleAdapter.notifyDataSetChanged();
	 }


	void sortTheData() {
		if (sortDataing) {
			return;
		}
		sortDataing = true;
		// Built only once, so later loads reuse the same fourteen dates for the life of the
		// fragment.
		if (dateList == null) {
			getDate();
		}
		// Clearing first lets a date lose its flag once its lessons are gone after a reload.
		for (DateData d : dateList) {
			d.enble = false;
		}
		 // Checks each lesson against all fourteen dates; several lessons on one day just set the
		 // same flag again.
		 for (LYLesson lesson : allItemsHolder) {
		 	for (DateData d: dateList) {
		 		if (lesson.DateFormat.equals(d.formatData)) {
		 			d.enble = true;
				}
			}
		 }

		scheduleDateAdapter.setNewInstance(dateList);
		scheduleDateAdapter.notifyDataSetChanged();
		sortDataing = false;
	}

	// Builds two weeks of dates (yyyyMMdd) starting with the current week; today is marked and selected.
	void getDate() {
		// Example with dayOfWeek 3: entries 0 and 1 are the two days before today, entry 2 is
		// today, and entries 3 to 13 follow it.
		dateList = new ArrayList<>();

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		int dayOfWeek	= DateUtils.getWeek(c.get(Calendar.DAY_OF_WEEK));
		DateUtils.getWeek(c.get(Calendar.DAY_OF_WEEK));
		// Steps back dayOfWeek days; the lenient Calendar rolls a day below 1 into the previous
		// month. The loop adds one day before each read, so entry i is today - dayOfWeek + 1 + i.
		c.set(Calendar.DATE, day - dayOfWeek);
		c.get(Calendar.DATE);
		String dd;
		for (int i = 0; i < 7; i++) {
			c.add(Calendar.DATE, 1);
			day = c.get(Calendar.DATE);
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH) + 1;
			// Zero-pads month and day to build the key; month 3 and day 5 give the year followed
			// by "0305".
			dd = String.valueOf(year);
			if (month < 10) {
				dd += "0" + String.valueOf(month);
			} else {
				dd += String.valueOf(month);
			}
			if (day < 10) {
				dd += "0" + String.valueOf(day);
			} else {
				dd += String.valueOf(day);
			}
			if (i < dayOfWeek-1) {
				dateList.add(new DateData(day+"",false,dd));
			} else if (i == dayOfWeek-1) {
				dateList.add(new DateData(day+"",true, dd));
				selectedDate = new DateData(day+"",true, dd);

			} else {
				dateList.add(new DateData(day+"",false,dd));
			}

		}
		// Continues with the same Calendar for seven more days, entries 7 to 13, none of them
		// today.
		for (int i = 1; i < 8; i++) {
			c.add(Calendar.DATE, 1);
			day = c.get(Calendar.DATE);
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH) + 1;
			dd = String.valueOf(year);
			if (month < 10) {
				dd += "0" + String.valueOf(month);
			} else {
				dd += String.valueOf(month);
			}
			if (day < 10) {
				dd += "0" + String.valueOf(day);
			} else {
				dd += String.valueOf(day);
			}
			dateList.add(new DateData(day+"",false,dd));
		}

	}



	/**
	 * Opens the local booking page; the result goes back to MainActivity under MAIN_YUEKE_REQUEST,
	 * not to this fragment.
	 */
	void toDate() {
		Intent intent = new Intent(context, WebHtmlActivity.class);
		intent.putExtra("url", LocalHtml.getUrl(LocalHtmlType.selectcourse));
		intent.putExtra("title", "预约课程");
		((MainActivity) context).startActivityForResult(intent, AppConstant.MAIN_YUEKE_REQUEST);
	}

	/**
	 * Only the positive button cancels; the negative button or back just closes the dialog.
	 */
	void cancelConfirm(String LessonID) {
		new AlertDialog
				.Builder(context)
				.setTitle("提示")
				.setMessage("确定要取消该课程吗？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelLesson(LessonID);
					}
				})
				.setNegativeButton("否", null)
				.setCancelable(true)
				.create()
				.show();
	}

	void cancelLesson(String LessonID) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("LessonID", LessonID);
		IonUtils.getJsonResult(context, NetWork.CancelLessonAppt, params, new JsonCallBack() {
			@Override
			public void onCompleted(String exption, JsonObject result) {
				if (exption != null) {
					handleError(exption);
					return;
				}
				// A successful cancel reloads the whole schedule, but that reload is skipped if
				// one is already running.
				getData();
			}
		});
	}

}
