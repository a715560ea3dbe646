/*
 * Shows a dialog that lists mails and lets the user claim their attached items, either all listed
 * mails at once or one opened mail. The view pager holds two pages, the list at index 0 and the
 * opened mail's text at index 1. onSelect moves to page 1, and the back button returns to page 0.
 * The oneKeyReceive flag, flipped by those two paths, decides which ids the claim request sends.
 * The reply reaches onTaskRunSuccessful, which reports the claimed mails to the registered
 * listener and closes the dialog.
 */
package com.drarilio.gamecensus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilio.gamecensus.BaseNetEngine;
import com.drarilio.gamecensus.BaseResultData;
import com.drarilio.gamecensus.MbsCmd;
import com.drarilio.gamecensus.MbsGmLogEngine;
import com.drarilio.gamecensus.NetTask;
import com.drarilio.gamecensus.model.MbsMailMsg;
import com.drarilio.gamecensus.ui.adapter.MbsMailDialogPagerAdapter;
import com.drarilio.gamecensus.ui.adapter.MbsMaillistAdapter;
import com.drarilio.gamecensus.ui.customView.NoSlidingViewPager;
import com.drarilio.gamecensus.util.ResourceUtil;
import com.drarilio.gamecensus.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MbsMaillistDialog extends Dialog implements MbsMaillistAdapter.MbsMailListViewListener, View.OnClickListener, NetTask.NetTaskListener {

    private LinearLayout mbs_ly_dialog_content;
    private ListView mbs_lv_email_list;
    private TextView mbs_tv_email_title;
    private ScrollView mbs_sv_email_content;
    private Button mbs_bt_receive_prop;
    private TextView mbs_tv_email_content;
    private NoSlidingViewPager mbs_vp_dialog_content;
    private View mbs_email_props_receive_list;
    private View mbs_email_props_receive_content;
    private ImageButton mbs_ibt_back;
    private TextView mbs_tv_dialog_title;
    private ImageButton mbs_ibt_close;

    private Context mContext;
    private ScreenUtil su;
    private MbsMailDialogPagerAdapter pagerAdapter;
    private List<MbsMailMsg> mailMsgList;
    private MbsMailMsg currentSelectMailMsg;
    /**
     * Every mail id in list order, joined by commas; sent when claiming all.
     */
    private String oneKeyMailIds = "";
    /**
     * Id of the mail opened last; sent only while oneKeyReceive is false.
     */
    private String mailId = "";
    /**
     * Starts true because the dialog opens on the list page, where the button claims everything.
     */
    private boolean oneKeyReceive = true;
    private MbsMaillistDialogListener listener;

    /**
     * Builds oneKeyMailIds once from the list as given, so later changes to the list are not
     * reflected. Ids "a", "b" and "c" give "a,b,c", a single mail gives its id with no comma, and
     * an empty list leaves the empty string. A null list throws on size().
     */
    public MbsMaillistDialog(Context context, List<MbsMailMsg> mailMsgList) {
        super(context);
        mContext = context;
        this.mailMsgList = mailMsgList;
        int mailMsgListLen = mailMsgList.size();
        for (int i = 0; i < mailMsgListLen; i++) {
            MbsMailMsg mailMsg = mailMsgList.get(i);
            // The last id gets no trailing comma.
            if (i == mailMsgListLen - 1) {
                oneKeyMailIds = oneKeyMailIds + mailMsg.getMailId();
            } else {
                oneKeyMailIds = oneKeyMailIds + mailMsg.getMailId() + ",";
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayout(mContext, "mbs_email_props_receive_dialog"));
        // Must run before the su calls below, because it creates su.
        setParamLayout();
        mbs_ibt_close = (ImageButton) findViewById(ResourceUtil.getId(mContext, "mbs_ibt_close"));
        mbs_ibt_close.setOnClickListener(this);
        su.setViewLayoutHeight(mbs_ibt_close, 0.1f);
        su.setViewLayoutWidth(mbs_ibt_close, 0.1f);
        mbs_ibt_back = (ImageButton) findViewById(ResourceUtil.getId(mContext, "mbs_ibt_back"));
        // Hidden on the list page; onSelect shows it and the back handler hides it again.
        mbs_ibt_back.setVisibility(View.GONE);
        mbs_ibt_back.setOnClickListener(this);
        mbs_tv_dialog_title = (TextView) findViewById(ResourceUtil.getId(mContext, "mbs_tv_dialog_title"));
        su.setViewLayoutMagin(mbs_tv_dialog_title, 40f / 1200f, 1);
        mbs_ly_dialog_content = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "mbs_ly_dialog_content"));
        su.setViewLayoutHeight(mbs_ly_dialog_content, 0.5f);
        mbs_vp_dialog_content = (NoSlidingViewPager) findViewById(ResourceUtil.getId(mContext, "mbs_vp_dialog_content"));
        mbs_vp_dialog_content.setNoSliding(true);
        mbs_bt_receive_prop = (Button) findViewById(ResourceUtil.getId(mContext, "mbs_bt_receive_prop"));
        mbs_bt_receive_prop.setOnClickListener(this);

        LayoutInflater layoutInflater = getLayoutInflater();
        mbs_email_props_receive_list = layoutInflater.inflate(ResourceUtil.getLayout(mContext,
                "mbs_email_props_receive_list"), null);
        mbs_lv_email_list = (ListView) mbs_email_props_receive_list.findViewById(ResourceUtil.getId(mContext, "mbs_lv_email_list"));

        mbs_email_props_receive_content = layoutInflater.inflate(ResourceUtil.getLayout(mContext,
                "mbs_email_props_receive_content"), null);
        mbs_tv_email_title = (TextView) mbs_email_props_receive_content.findViewById(ResourceUtil.getId(mContext, "mbs_tv_email_title"));
        mbs_sv_email_content = (ScrollView) mbs_email_props_receive_content.findViewById(ResourceUtil.getId(mContext, "mbs_sv_email_content"));
        mbs_tv_email_content = (TextView) mbs_email_props_receive_content.findViewById(ResourceUtil.getId(mContext, "mbs_tv_email_content"));

        // Order matters: index 0 is the list and index 1 the mail text, matching setCurrentItem(0)
        // and setCurrentItem(1) elsewhere.
        List<View> viewList = new ArrayList<View>();
        viewList.add(mbs_email_props_receive_list);
        viewList.add(mbs_email_props_receive_content);
        pagerAdapter = new MbsMailDialogPagerAdapter(viewList);
        mbs_vp_dialog_content.setAdapter(pagerAdapter);

        setAdapter();
    }

    /**
     * Row picks come back through onSelect, since this dialog registers itself as the adapter's
     * listener.
     */
    private void setAdapter() {
        MbsMaillistAdapter mailListAdapter = new MbsMaillistAdapter(mContext, mailMsgList);
        mailListAdapter.setListener(this);
        mbs_lv_email_list.setAdapter(mailListAdapter);
    }

    // 设置窗体大小
    private void setParamLayout() {
        // 取得当前窗口尺寸
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 减去状态栏高度
        params.height = (dm.heightPixels - rect.top) * 600 / 1334;
        // Width is 660/750 of the screen width, so 1080 pixels give 950.
        params.width = dm.widthPixels * 660 / 750;

        su = new ScreenUtil();
        // su receives the computed dialog size before any of the layout calls in onCreate use it.
        su.setWidthAndHighByActivity(params.width, params.height);
    }

    @Override
    public void onSelect(int position) {
        currentSelectMailMsg = mailMsgList.get(position);
        mailId = currentSelectMailMsg.getMailId();
        mbs_vp_dialog_content.setCurrentItem(1);
        mbs_tv_email_title.setText(currentSelectMailMsg.getTitle());
        mbs_tv_email_content.setText(currentSelectMailMsg.getContent());
        mbs_ibt_back.setVisibility(View.VISIBLE);
        mbs_bt_receive_prop.setText("物品领取");
        oneKeyReceive = false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getId(mContext, "mbs_ibt_close")) {
            dismiss();
        } else if (view.getId() == ResourceUtil.getId(mContext, "mbs_bt_receive_prop")) {
            // The same key carries either the comma-joined list or one id, depending on the
            // current mode.
            Map<String, String> dataParams = new HashMap<String, String>();
            // 传参mailId
            if (oneKeyReceive) {
                dataParams.put("mailId", oneKeyMailIds);
            } else {
                dataParams.put("mailId", mailId);
            }
            MbsGmLogEngine engine = new MbsGmLogEngine(MbsCmd.GMLOGVERIFYSDK);
            engine.setParamsData(dataParams);
            // The tag keeps what is claimed: -1 for all listed mails, else the open mail's index.
            NetTask task = new NetTask(mContext, engine, oneKeyReceive ? -1 : mailMsgList.indexOf(currentSelectMailMsg));
            task.setListener(this);
            // The request runs on a new thread, and its result comes back through
            // onTaskRunSuccessful.
            new Thread(task).start();
        } else if (view.getId() == ResourceUtil.getId(mContext, "mbs_ibt_back")) {
            // Returns to the list and restores claim-all mode. mailId keeps the last opened id,
            // but it is not sent while oneKeyReceive is true.
            mbs_vp_dialog_content.setCurrentItem(0);
            mbs_ibt_back.setVisibility(View.GONE);
            mbs_bt_receive_prop.setText("一键领取");
            oneKeyReceive = true;
        }
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        BaseResultData resultData = engine.getResultData();
        String code = resultData.getResultCode();
        if ("4000".equals(code)) {
            // 领取成功
            if (listener != null) {
                // The mode is read from the tag, so it is the mode at the time of sending, even
                // if back was pressed or another mail opened since.
                if (tag < 0) {
                    listener.onPropReceive(true, mailMsgList);
                } else {
                    // Example: tag 2 yields a one-element list holding the third mail. This local
                    // list shadows the field.
                    List<MbsMailMsg> mailMsgList = new ArrayList<MbsMailMsg>();
                    mailMsgList.add(this.mailMsgList.get(tag));
                    listener.onPropReceive(true, mailMsgList);
                }
            }
            // Dismissed on success whether or not a listener is set.
            dismiss();
        } else {
            // Without a listener the failure is only shown as a toast and the dialog stays open.
            // With one, the listener is told with a null list, then the toast shows and the dialog
            // closes.
            if (listener == null) {
                Toast.makeText(mContext,"暂时不能领取,且listener null", Toast.LENGTH_SHORT).show();
            } else {
                listener.onPropReceive(false,null);
                Toast.makeText(mContext,"暂时不能领取", Toast.LENGTH_SHORT).show();
                dismiss();
            }

        }
    }

    /**
     * Receives the outcome of a claim. On success it gets the claimed mails, either every listed
     * mail or the single opened one; on failure it gets false and null.
     */
    public interface MbsMaillistDialogListener {
        void onPropReceive(boolean succes, List<MbsMailMsg> mailMsgList);
    }

    /**
     * Without a listener, a successful claim still closes the dialog but no one is told.
     */
    public void setListener(MbsMaillistDialogListener listener) {
        this.listener = listener;
    }
}
