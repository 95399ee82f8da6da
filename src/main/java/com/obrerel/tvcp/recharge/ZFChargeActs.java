/*
 * Hosts the recharge screen, where each of four buttons swaps its own fragment into
 * contentMiddleRightViews: Alipay amount entry, Shenzhoufu card recharge, TV card recharge and
 * cash withdrawal. Every swap hides the ivdefault placeholder first. The Alipay and Shenzhoufu
 * buttons first require a non-empty uid and then a non-empty ID card number. When either is
 * missing, they show a login dialog or a personal-info dialog instead of a fragment. The Back key
 * opens an exit dialog instead of finishing the activity.
 */
package com.obrerel.tvcp.recharge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.publicUtil.publicDialogList;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.publicUtil.publicPersonInfoDialog;
import com.obrerel.tvcp.tools.GlobalData;

public class ZFChargeActs extends FragmentActivity implements View.OnClickListener {
	ImageButton btn_tvcard, btn_zhifubao1, btn_shenzhifu,tikuan1;
	LinearLayout container;
	private ImageView ivdefault;
	private FragmentManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chargelayouts);
		// Kept so that each button click can start its own transaction.
		manager = getSupportFragmentManager();
		ivdefault = (ImageView) findViewById(R.id.ivdefault);
		btn_zhifubao1 = (ImageButton) findViewById(R.id.btn_zhifubao1);
		btn_shenzhifu = (ImageButton) findViewById(R.id.btn_shenzhifu);
		btn_tvcard = (ImageButton) findViewById(R.id.btn_tvcard);
		tikuan1 = (ImageButton)findViewById(R.id.tikuan1);
		btn_zhifubao1.setOnClickListener(this);
		btn_shenzhifu.setOnClickListener(this);
		btn_tvcard.setOnClickListener(this);
		tikuan1.setOnClickListener(this);
		// On a DPAD_UP press the Alipay button is made unfocusable and then made focusable again
		// at once. Returning false lets the key event continue to the default handling.
		btn_zhifubao1.setOnKeyListener(new View.OnKeyListener() {
			// 上下键监听
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_zhifubao1.setFocusable(false);
				}
				btn_zhifubao1.setFocusable(true);
				return false;
			}
		});;

		// Visibility is decided once here, so logging in later does not show the withdrawal button
		// until the activity is created again.
		String c_uid = GlobalData.getIns().getUserInfo().getUid();
		if (c_uid == null || "".equals(c_uid)) {
			tikuan1.setVisibility(View.INVISIBLE);
		}else{
			tikuan1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Requiring a repeat count of 0 means a held Back key opens the exit dialog only once.
		// Returning true consumes the event, so the default Back handling does not finish the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			publicDialogList.getInsatnce().dialogExit(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_zhifubao1:
			// 支付宝
			//判断登录没，没登录，弹登录框让登录
			String c_uid = GlobalData.getIns().getUserInfo().getUid();
			// A null or empty uid counts as not logged in. In that case the login dialog is shown
			// and no fragment is swapped in.
			if(c_uid==null || "".equals(c_uid)){
				publicLoginDialog.getInsatnce().dialogLogin(ZFChargeActs.this);
				return;
			}
			//再看实名制没
			String c_idcode = GlobalData.getIns().getUserInfo().getIDCardNumber();
			// An empty ID card number means real-name details are missing, so the personal-info
			// dialog is shown instead.
			if("".equals(c_idcode)){
				publicPersonInfoDialog.getInsatnce().dialog(ZFChargeActs.this);
				return;
			}

			FragmentTransaction ft = manager.beginTransaction();
			ivdefault.setVisibility(View.GONE);
			Fragment fragment = new ZFAlipayChargeFragment();
			// replace removes whatever fragment the container currently holds. The transaction is
			// not added to the back stack.
			ft.replace(R.id.contentMiddleRightViews, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();

			break;
		case R.id.btn_shenzhifu:
			//判断登录没，没登录，弹登录框让登录
			String sc_uid = GlobalData.getIns().getUserInfo().getUid();
			if(sc_uid==null || "".equals(sc_uid)){
				publicLoginDialog.getInsatnce().dialogLogin(ZFChargeActs.this);
				return;
			}
			//再看实名制没
			String sc_idcode = GlobalData.getIns().getUserInfo().getIDCardNumber();
			if("".equals(sc_idcode)){
				publicPersonInfoDialog.getInsatnce().dialog(ZFChargeActs.this);
				return;
			}
			FragmentTransaction ft11 = manager.beginTransaction();
			ivdefault.setVisibility(View.GONE);
			Fragment shenzfif = new ZFShenZhouFuFragment();
			ft11.replace(R.id.contentMiddleRightViews, shenzfif);
			ft11.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft11.commit();

			break;
		// TV card recharge skips the login and ID checks.
		case R.id.btn_tvcard:
			//点击电视卡充值
			FragmentTransaction ft1 = manager.beginTransaction();
			ivdefault.setVisibility(View.GONE);
			Fragment fragment1 = new ZFTvCardChargeFragment();
			ft1.replace(R.id.contentMiddleRightViews, fragment1);
			ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft1.commit();

			break;
			// Withdrawal has no check here, since the button is only visible when a uid was
			// present at creation.
			case R.id.tikuan1:
				//点击电视提款
				FragmentTransaction ft2 = manager.beginTransaction();
				ivdefault.setVisibility(View.GONE);
				Fragment fragment2 = new TakeCashFragment();
				ft2.replace(R.id.contentMiddleRightViews, fragment2);
				ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft2.commit();

				break;
		}
	}
}
