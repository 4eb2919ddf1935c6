/*
 * Hosts the consent form as pages in a ViewPager fed by ConsentFormPagerAdapter, with one
 * action-bar tab that selects pager pages by position. The row id from the "RowId" extra is handed
 * to each fragment's newInstance factory before the pager is attached. Every tab and page-change
 * callback hides the soft keyboard using the decor view's window token, so the keyboard is
 * dismissed whenever the user moves between pages. The pager is published through the static Tab
 * field and cleared in onDestroy only while it still belongs to this instance.
 */
package com.lannodor.maxhospitals.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.ConsentFormPagerAdapter;
import com.lannodor.maxhospitals.fragments.FingerReaderFive;
import com.lannodor.maxhospitals.fragments.FingerReaderFour;
import com.lannodor.maxhospitals.fragments.FingerReaderSeven;
import com.lannodor.maxhospitals.fragments.FingerReaderSix;
import com.lannodor.maxhospitals.fragments.FingerReaderThree;
import com.lannodor.maxhospitals.fragments.FingerReaderTwo;
import com.lannodor.maxhospitals.fragments.FingerReaderone;
import com.lannodor.maxhospitals.fragments.RemarksFragmentTab7;

public class ConsentFormActivity extends FragmentActivity {

    /**
     * Supplies the pager's fragments through the support fragment manager.
     */
    ConsentFormPagerAdapter TabAdapter;
    /**
     * Static so other classes can reach the pager; it keeps the last created instance until
     * replaced or until its activity is destroyed.
     */
    public static ViewPager Tab;
    private String pa_target_id;
    String jobId;
    long id;
    private Cursor mCursor;
    ActionBar actionBar;
    private String reply_msg_id, status;
    String reason;
    View view, mView;
    private String patient_id, pa_basic_id;
    private long row_id;


    /**
     * The assessment fields start as empty strings rather than null.
     */
    String concious_type = "", patient_airway = "", breath = "", respiratory = "", oxygen = "", breath_sound = "", abnormal_sound = "", pulse = "", pulse_rate = "", capillary = "", blood_pressuree = "", d_bp = "";
    String allergies = "", medication = "", medicalhistory = "", oralintake = "", incidentinfo = "", hour_before = "", dif_diagnosis = "", chest_pain = "", abdomin_test = "";

    @Override
    protected void onCreate(Bundle arg0) {
        // All setup runs inside one try block. An exception is printed and the remaining steps are
        // skipped, leaving the activity with whatever views were created before the failure.
        try {
            super.onCreate(arg0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.vpager);
            // View whose window token is used to hide the soft keyboard
            mView = getWindow().getDecorView();
            // The value is -1 when no RowId extra is supplied, and it is forwarded as is to every
            // fragment factory below.
            id = getIntent().getLongExtra("RowId", -1);
            System.out.println("Getting id valuew:" + id);

            TabAdapter = new ConsentFormPagerAdapter(getSupportFragmentManager());
            RemarksFragmentTab7.newInstance(id);
            FingerReaderone.newInstance(id);
            FingerReaderTwo.newInstance(id);
            FingerReaderThree.newInstance(id);
            FingerReaderFour.newInstance(id);
            FingerReaderFive.newInstance(id);
            FingerReaderSix.newInstance(id);
            FingerReaderSeven.newInstance(id);
            // Assigning the static field here makes this activity's pager the one other classes
            // reach, replacing any earlier instance's pager.
            Tab = (ViewPager) findViewById(R.id.pager);
            Tab.setAdapter(TabAdapter);

            actionBar = getActionBar();
            // Specify that tabs should be displayed in the action bar.
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

            // Create a tab listener that is called when the user changes tabs.
            ActionBar.TabListener tabListener = new ActionBar.TabListener() {

                @Override
                public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
                    System.out.println("fragadp" + tab.getPosition());
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                }

                @Override
                public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                    // when the given tab is selected, switch to the
                    // corresponding page in the ViewPager.
                    Tab.setCurrentItem(tab.getPosition());
                    System.out.println("fragadp" + tab.getPosition());
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                }

                @Override
                public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
                    System.out.println("fragadp" + tab.getPosition());
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                }
            };
            // Only one tab is added, so onTabSelected can only move the pager to position 0, and
            // later pages are reached by swiping.
            actionBar.addTab(actionBar.newTab().setText("Page 0").setTabListener(tabListener));

            // Page changes do not update the action-bar tab selection. This listener only logs and
            // hides the keyboard.
            Tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                    System.out.println("todayisalready" + i);
                    // onPageScrolled fires repeatedly during a drag, so this hide call runs many
                    // times per swipe.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

                }

                @Override
                public void onPageSelected(int i) {
                    System.out.println("todayisalready1" + i);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    System.out.println("todayisalready2" + i);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The reference comparison with this activity's own pager keeps a newer instance's pager
        // in place. For example, if activity B is created before A is destroyed, A's onDestroy
        // finds Tab is not its pager and leaves B's assignment alone.
        if (Tab != null && Tab == findViewById(R.id.pager)) {
            Tab = null;
        }
        super.onDestroy();
    }

}
