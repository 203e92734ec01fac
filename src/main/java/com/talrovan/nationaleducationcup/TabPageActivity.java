/*
 * Hosts four tab pages under a bottom navigation bar and switches between them by hiding every
 * page and then showing the chosen one. onCreate stores the activity in the static instance, so
 * other code can switch tabs through dianjilanmu. It then builds the bar, shows the home page and
 * starts a version check. Each page fragment is created the first time its tab is chosen and kept
 * afterwards, so its state survives switching. Back must be pressed twice within two seconds to
 * exit, which also ends the process.
 */
package com.talrovan.nationaleducationcup;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.talrovan.nationaleducationcup.arena.LeiTaiFragment;
import com.talrovan.nationaleducationcup.cockroach.Cockroach;
import com.talrovan.nationaleducationcup.cockroach.DeBug_Release;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.home.ShouYeFragment;
import com.talrovan.nationaleducationcup.persional.WoFragment;
import com.talrovan.nationaleducationcup.seaelection.HaiXuanFragment;
import com.talrovan.nationaleducationcup.tool.gx.GX_1;

public class TabPageActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener {
    private BottomNavigationBar bottom_navigation_bar_container;
    private BottomNavigationItem item1, item2, item3, item4;
    //首页
    private ShouYeFragment SY;

    //海选
    private HaiXuanFragment HX;
    //擂台
    private LeiTaiFragment LT;
    //我
    private WoFragment WO;


    /**
     * Set in each onCreate and never cleared in this class, so it refers to the most recently
     * created instance even after that instance finishes.
     */
    public static TabPageActivity instance;  //当前类的实例
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are not restored from a saved state: they are made afresh below and
        // when a tab is first selected, as the fields that hide and show them are new.
        super.onCreate(null);
        setContentView(R.layout.tabpage);
        instance=this;
        initView();
        initBottomNavBar();
        GX_1 versionCheck  = new GX_1(this, null, UrlConfig.BaseURL+UrlConfig.version);
        versionCheck.hello();

    }


    private void initView() {
        bottom_navigation_bar_container = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar_container);

    }

    private void initBottomNavBar() {
        bottom_navigation_bar_container.setAutoHideEnabled(false);
        bottom_navigation_bar_container.setMode(BottomNavigationBar.MODE_FIXED);
        bottom_navigation_bar_container.setBarBackgroundColor(R.color.tab_bottom_bgcolor);
        bottom_navigation_bar_container.setInActiveColor(R.color.white);
        bottom_navigation_bar_container.setActiveColor(R.color.yellow);

        item1 = new BottomNavigationItem(R.mipmap.sy_sel, "首页")
                .setInactiveIconResource(R.mipmap.sy_def)
                .setInactiveIcon(getResources().getDrawable(R.mipmap.sy_sel));
        item2 = new BottomNavigationItem(R.mipmap.sel_hx, "赛事")
                .setInactiveIconResource(R.mipmap.def_hx)
                .setInactiveIcon(getResources().getDrawable(R.mipmap.sel_hx));
        item3 = new BottomNavigationItem(R.mipmap.sel_lt, "擂台")
                .setInactiveIconResource(R.mipmap.def_lt)
                .setInactiveIcon(getResources().getDrawable(R.mipmap.sel_lt));
        item4 = new BottomNavigationItem(R.mipmap.sel_wo, "我")
                .setInactiveIconResource(R.mipmap.def_wo)
                .setInactiveIcon(getResources().getDrawable(R.mipmap.def_wo));
        // The order of addItem fixes the tab positions 0 to 3 that showTab switches on.
        bottom_navigation_bar_container
                .addItem(item1)
                .addItem(item2)
                .addItem(item3)

                .addItem(item4)
                .initialise();

        // The listener is attached after initialise, and setDefaultFrag shows the home page
        // directly, so the first page does not go through onTabSelected.
        bottom_navigation_bar_container.setTabSelectedListener(this);  //设置那个底部的点击事件
        setDefaultFrag();   //显示默认的首页

    }

    /**
     * Adds and shows the home fragment without hiding anything, since no other page has been added
     * at this point.
     */
    private void setDefaultFrag() {

        if (SY == null) {
            SY = new ShouYeFragment();
        }

        addFrag(SY);   //添加首页

        getFragmentManager().beginTransaction().show(SY).commit();   //显示第一个
    }

    /**
     * Commits even when nothing is added; the isAdded guard keeps a fragment that is already
     * attached from being added a second time.
     */
    private void addFrag (Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (fragment != null && !fragment.isAdded()) {
            ft.add(R.id.bottom_nav_content, fragment);
        }
        ft.commit();
    }

    /**
     * Pages not yet created are still null, so hideFrag commits an empty transaction for them.
     */
    private void hideAllFrag() {
        hideFrag(SY);
        hideFrag(HX);
        hideFrag(LT);
        hideFrag(WO);

    }

    private void hideFrag(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();   //开启事务
        if (fragment != null && fragment.isAdded()) {  //判断这个页面是否已经添加过  就隐藏
            ft.hide(fragment);
        }
        ft.commit();
    }

    //外界跳转到此处
    public void dianjilanmu(int value) {

        // selectTab makes the bar call onTabSelected, so outside callers take the same
        // hide-and-show path as a tap; value is a position from 0 to 3 in addItem order.
        bottom_navigation_bar_container.selectTab(value);
    }

    @Override
    public void onTabSelected(int position) {
        showTab(position);   //点击底部的点击事件
    }

    //点击布局的封装
    private void showTab(int position) {
        // Hiding everything first leaves exactly one page visible after a valid position, and none
        // after a position outside 0 to 3.
        hideAllFrag();  //所有的全部隐藏
        switch (position) {


            case 0:   //首页   创建首页的界面
                if (SY ==null) {
                    SY = new ShouYeFragment();
                }
                addFrag(SY);
                getFragmentManager().beginTransaction().show(SY).commit();

            break;
            case 1:   //海选
                if (HX ==null) {
                    HX = new HaiXuanFragment();
                }
                addFrag(HX);
                getFragmentManager().beginTransaction().show(HX).commit();
                break;
            case 2:   //擂台
                if (LT ==null) {
                    LT = new LeiTaiFragment();
                }
                addFrag(LT);
                getFragmentManager().beginTransaction().show(LT).commit();
                break;
            case 3:   //我
                if (WO ==null) {
                    WO = new WoFragment();
                }
                addFrag(WO);
                getFragmentManager().beginTransaction().show(WO).commit();
                break;


        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    /**
     * Tapping the tab that is already selected does nothing, so the visible page is not recreated
     * or reset.
     */
    @Override
    public void onTabReselected(int position) {

    }

    //返回键的点击退出
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // A first press, or one more than 2000 ms after the recorded press, only shows the
            // hint; e.g. presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show the
            // hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次 退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Cockroach.uninstall runs only in non-debuggable builds, before the process is
                // ended.
                if(!DeBug_Release.isApkDebugable(this))
                {

                    Cockroach.uninstall();
                }
                // Ends the whole process right after finish, so any other activities and the
                // static instance go with it.
                System.exit(0);
            }
            // Returning true consumes the back press, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
