/*
 * A Fragment that shows one person's details from a MasterDetailsBean passed in its arguments, and
 * opens related screens when parts of the page are tapped. On creation it reads the bean, looks up
 * the text views and rows, fills in the rank and the certification icons, and registers one shared
 * click handler. These steps must run in that order, because filling and wiring use the bean and
 * views found by the earlier steps. Each tap starts an activity with either the whole bean under
 * "MASTERDETAILSBEAN" or just the user id.
 */
package com.symevo.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.symevo.activity.main.MasterCompanyInfoActivity;
import com.symevo.activity.main.MasterPublishTaskListActivity;
import com.symevo.activity.main.MasterScoreActivity;
import com.symevo.activity.main.PublishScoreActivity;
import com.symevo.activity.mine.MySkillAndOfferActivity;
import com.symevo.activity.mine.PersonalWorkExpActivity;
import com.symevo.entity.MasterDetailsBean;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;

public class MasterDetailsPersonalFragment extends Fragment {
	private Context context;
	private LayoutInflater layoutInflater;
	private View root;
	private MasterDetailsBean masterdetailsbean;
	private TextView commentCount_tv_master_details_fragment_id,
			commentCount_tv2_master_details_fragment_id,
			judarencertification_tv_master_details_fragment_id,
			publishcertification_tv_master_details_fragment_id,
			skillcertification_tv_master_details_fragment_id,
			userLevel_tv_master_details_fragment_id;
	private RelativeLayout mdf02_UserLevel_RL,
			mdf02_WorkExperience_RL,
			mdf02_PersonalSkill_RL,
			mdf02_CompanyInfo_RL,
			mdf02_PublishTask_RL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The layout is inflated only on the first call, but the lookup, fill and listener steps
		// below run again on every call against the same root.
		if (root == null) {
			root = inflater.inflate(R.layout.master_detais_fragment_02, container,
					false);
		}
		initOthers();
		findWidget();
		setWidgetData();
		setListener();
		return root;
	}

	private void initOthers() {
		context = getActivity();
		layoutInflater = LayoutInflater.from(context);
		// The fragment must be created with arguments holding the bean under this key, since
		// setWidgetData reads from it without a null check.
		masterdetailsbean = (MasterDetailsBean) getArguments()
				.getSerializable("MASTEDETAILSRBEAN");
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume; root is already set by then because onCreateView precedes onResume
		// in the lifecycle.
		CommonUtils.setScrollViewTop((ScrollView) root
				.findViewById(R.id.scrollView_masterfragment));
	}
	/**
	 * Needs root to be inflated, and must finish before setWidgetData and setListener, which use
	 * these fields.
	 */
	private void findWidget() {
		commentCount_tv_master_details_fragment_id = (TextView) root
				.findViewById(R.id.commentCount_tv_master_details_fragment_id);

		commentCount_tv2_master_details_fragment_id = (TextView) root
				.findViewById(R.id.commentCount_tv2_master_details_fragment_id);

		judarencertification_tv_master_details_fragment_id = (TextView) root
				.findViewById(R.id.judarencertification_tv_master_details_fragment_id);

		publishcertification_tv_master_details_fragment_id = (TextView) root
				.findViewById(R.id.publishcertification_tv_master_details_fragment_id);

		skillcertification_tv_master_details_fragment_id = (TextView) root
				.findViewById(R.id.skillcertification_tv_master_details_fragment_id);

		mdf02_UserLevel_RL = (RelativeLayout) root.findViewById(R.id.mdf02_UserLevel_RL);

		userLevel_tv_master_details_fragment_id = (TextView) root.findViewById(R.id.
				userLevel_tv_master_details_fragment_id);

		mdf02_WorkExperience_RL = (RelativeLayout) root.findViewById(R.id.mdf02_WorkExperience_RL);

		mdf02_PersonalSkill_RL = (RelativeLayout) root.findViewById(R.id.mdf02_PersonalSkill_RL);

		mdf02_CompanyInfo_RL = (RelativeLayout) root.findViewById(R.id.mdf02_CompanyInfo_RL);

		mdf02_PublishTask_RL = (RelativeLayout) root.findViewById(R.id.mdf02_PublishTask_RL);
	}

	private void setWidgetData() {
		//设置用户级别
		TextView textView = (TextView) root.findViewById(R.id.userLevel_tv_master_details_fragment_id);
		// The rank is shown with an "Lv" prefix, so a rank of 3 shows as "Lv3".
		textView.setText("Lv" + masterdetailsbean.getUser_rank());

		// Each certification view gets an icon string and size through CommonUtils first, and is
		// recoloured only when its digit appears in the certificate string.
		CommonUtils.setWidgetTypeFace(context,
				judarencertification_tv_master_details_fragment_id,
				R.string.personal_icon, R.dimen.text_icon_sizeofmainitem);
		// This is a substring check on the certificate string, which must not be null. For "1,3"
		// the first icon turns yellow and the third red, and the second keeps its default color. A
		// value like "12" would match both "1" and "2".
		if (masterdetailsbean.getCertificate().contains("1")) {
			judarencertification_tv_master_details_fragment_id
					.setTextColor(getResources().getColor(R.color.yellow_));
		}

		CommonUtils.setWidgetTypeFace(context,
				publishcertification_tv_master_details_fragment_id,
				R.string.company_icon, R.dimen.text_icon_sizeofmainitem);
		if (masterdetailsbean.getCertificate().contains("2")) {
			publishcertification_tv_master_details_fragment_id
					.setTextColor(getResources().getColor(R.color.blue_light));
		}

		CommonUtils.setWidgetTypeFace(context,
				skillcertification_tv_master_details_fragment_id,
				R.string.skill_icon, R.dimen.text_icon_sizeofmainitem);
		if (masterdetailsbean.getCertificate().contains("3")) {
			skillcertification_tv_master_details_fragment_id
					.setTextColor(getResources().getColor(R.color.red));
		}
	}

	/**
	 * One listener serves every registered view and chooses the target screen from the tapped
	 * view's id.
	 */
	class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commentCount_tv_master_details_fragment_id: {
				Intent mIntent = new Intent(context, MasterScoreActivity.class);
				mIntent.putExtra("MASTERDETAILSBEAN", masterdetailsbean);
				startActivity(mIntent);
			}
				break;
			case R.id.commentCount_tv2_master_details_fragment_id: {
				Intent pIntent = new Intent(context, PublishScoreActivity.class);
				pIntent.putExtra("MASTERDETAILSBEAN", masterdetailsbean);
				startActivity(pIntent);
			}
				break;
			case R.id.mdf02_WorkExperience_RL:{
				Intent wIntent = new Intent(context, PersonalWorkExpActivity.class);
				wIntent.putExtra("MASTERDETAILSBEAN", masterdetailsbean);
				// Both the work-experience and skill screens receive the extra flag ISMASTER set
				// to true along with the bean.
				wIntent.putExtra("ISMASTER",true);
				startActivity(wIntent);
			}
				break;
			case R.id.mdf02_PersonalSkill_RL:{
				Intent msIntent = new Intent(context, MySkillAndOfferActivity.class);
				msIntent.putExtra("MASTERDETAILSBEAN", masterdetailsbean);
				msIntent.putExtra("ISMASTER",true);
				startActivity(msIntent);
			}
				break;
			case R.id.mdf02_CompanyInfo_RL:{
				Intent cIntent = new Intent(context, MasterCompanyInfoActivity.class);
				cIntent.putExtra("MASTERDETAILSBEAN", masterdetailsbean);
				startActivity(cIntent);
			}
				break;
			case R.id.mdf02_PublishTask_RL:{
				Intent ptIntent = new Intent(context, MasterPublishTaskListActivity.class);
				// Unlike the other branches, only the user id is passed here, under "user_id", not
				// the bean.
				ptIntent.putExtra("user_id",masterdetailsbean.getUser_id());
				startActivity(ptIntent);
			}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * A separate MyClick is made for each view; it holds no state of its own and reads the
	 * fragment's fields, so every instance behaves the same.
	 */
	private void setListener() {
		commentCount_tv_master_details_fragment_id.setOnClickListener(new MyClick());
		commentCount_tv2_master_details_fragment_id.setOnClickListener(new MyClick());
		mdf02_UserLevel_RL.setOnClickListener(new MyClick());
		mdf02_WorkExperience_RL.setOnClickListener(new MyClick());
		mdf02_PersonalSkill_RL.setOnClickListener(new MyClick());
		mdf02_CompanyInfo_RL.setOnClickListener(new MyClick());
		mdf02_PublishTask_RL.setOnClickListener(new MyClick());
	}
}
