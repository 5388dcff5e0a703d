/*
 * Expanded floating overlay that lets the user browse voice folders and play clips, or choose a
 * playback delay. One layout holds three screens (folder list, clip list and delay list), switched
 * by toggling visibility in showMainWindow, showDetailWindow and showDelayWindow. The folder list
 * shows local recordings from MyWindowManager first and the favorites folders from State after
 * them. The tapped folder's index decides which clips the detail screen loads. setParams must be
 * given the window's layout params before the title bar is dragged, because dragging edits and
 * reapplies them.
 */
package com.garronex.Floating;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Data.VoiceInfo;
import com.garronex.Tool.MyUtil;
import com.garronex.home.MainActivity;
import com.garronex.infra.util.TimeUtil;
import com.garronex.pof.PofItemInfo;
import com.garronex.vof.VofItemInfo;

import java.util.ArrayList;
import java.util.List;

public class BigFloatWindow extends LinearLayout {

    /**
     * 记录大悬浮窗的宽度
     */
    public int viewWidth;

    /**
     * 记录大悬浮窗的高度
     */
    public int viewHeight;

    private ListView fav_list_view;

    private ListView detail_list_view;

    private ListView delay_list_view;

    private ImageView iv_back;

    private TextView tv_detail_name;

    private TextView tv_delay_name;

    private TextView tv_delay;


    WindowManager.LayoutParams mParams;

    /**
     * 用于更新悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * Lets the anonymous touch listener, where this means the listener itself, pass the window to
     * updateViewLayout.
     */
    private BigFloatWindow floatWindow;

    Context context;

    private List<VofItemInfo> vofItemInfos;

    private List<PofItemInfo> favoritesList;

    /**
     * Rebuilt from the chosen favorites folder each time the detail screen opens, so its positions
     * match the rows of the remote clip adapter.
     */
    private List<VoiceInfo> voiceInfoList = new ArrayList<>();

    /**
     * The favorites folder last tapped, read only when folder_index is above zero.
     */
    private PofItemInfo favorites;

    private TextView   tv_close;
    private ViewGroup vg_voice_delay;
    /**
     * Row tapped in the folder list: 0 means local recordings, and n means favoritesList entry n -
     * 1.
     */
    private int folder_index;

    public BigFloatWindow(final Context context) {
        super(context);
        this.context = context;
        floatWindow = this;
        favoritesList = State.getInstance().getPackageInfoList();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        vofItemInfos = MyWindowManager.getVoiceData();
        LayoutInflater.from(context).inflate(R.layout.float_big, this);
        View view = findViewById(R.id.bigFloat);
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        TextView enter = (TextView) findViewById(R.id.float_enter);
        vg_voice_delay = (ViewGroup) findViewById(R.id.voice_delay);
        enter.setOnClickListener(v -> {
            // Does nothing while the app is in the foreground. Otherwise it opens the main screen
            // and swaps this panel for the small floating window.
            if(!MyWindowManager.isAppOnForeground(context)){
                Intent mainPage = new Intent();
                mainPage.setClass(context, MainActivity.class);
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                mainPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainPage);
                MyWindowManager.removeBigWindow();
                MyWindowManager.createSmallWindow(context);
            }
        });
        vg_voice_delay.setOnClickListener(v -> {
            showDelayWindow();
        });
        tv_close = (TextView) findViewById(R.id.float_exit);
        TextView collapse = (TextView) findViewById(R.id.float_collapse);
        tv_close.setOnClickListener(v -> {
            // Closing removes the panel and stops FloatingService. Collapse, by contrast, only
            // swaps to the small window.
            MyWindowManager.removeBigWindow();
            context.stopService(new Intent(getContext(), FloatingService.class));
        });
        collapse.setOnClickListener(v -> {
            MyWindowManager.removeBigWindow();
            MyWindowManager.createSmallWindow(context);
        });
        View nav_bar = findViewById(R.id.nav_bar);
        nav_bar.setOnTouchListener(new OnTouchListener() {
            float lastX = 0;
            float lastY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                // Drags the panel by the title bar. Each event adds the raw pointer delta since
                // the previous event to the window position, then clamps the position to the
                // screen.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    // UP shares the MOVE branch, so the last pointer delta is applied too.
                    case MotionEvent.ACTION_UP:
                        float moveX = event.getRawX() - lastX;
                        float moveY = event.getRawY() - lastY;
                        // The compound assignment narrows the float delta to the int coordinate,
                        // dropping any fraction of a pixel on each event.
                        mParams.x += moveX;
                        mParams.y += moveY;
                        if (mParams.x < 0) mParams.x = 0;
                        // Keeps the right edge on screen: with screenWidth 1080 and viewWidth 300,
                        // an x of 900 is pulled back to 780.
                        if (mParams.x + viewWidth > MyWindowManager.screenWidth) {
                            mParams.x = MyWindowManager.screenWidth - viewWidth;
                        }
                        if (mParams.y <= 0) mParams.y = 0;
                        // The bottom limit subtracts the status bar height, so the lower edge
                        // stays within screenHeight minus that height.
                        if (mParams.y + viewHeight > MyWindowManager.screenHeight - MyUtil.getStatusBarHeight(getContext())) {
                            mParams.y = MyWindowManager.screenHeight - MyUtil.getStatusBarHeight(getContext()) - viewHeight;
                        }
                        windowManager.updateViewLayout(floatWindow, mParams);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                }

                // Returning true for DOWN is what keeps the later MOVE and UP events coming to
                // this listener.
                return true;
            }
        });
        fav_list_view = findViewById(R.id.float_list);

        fav_list_view.setAdapter(new FolderListAdapt(context));
        fav_list_view.setOnItemClickListener((adapterView, itemView, i, l) -> {
            folder_index = i;
            if(i ==0){
                // Empty folders are ignored, so the detail screen never opens empty, though
                // folder_index has already been updated.
                if(vofItemInfos == null || vofItemInfos.size() == 0){
                    return;
                }
                showDetailWindow();
            }else {
                favorites = favoritesList.get(i - 1);
                if(favorites.packageInfoList.size() <= 0){
                    return;
                }
                showDetailWindow();
            }
        });

        detail_list_view = findViewById(R.id.float_detail_list);
        tv_detail_name = findViewById(R.id.float_detail_name);
        iv_back = findViewById(R.id.float_detail_exit);
        View.OnClickListener backToMain = v -> {
            showMainWindow();
        };
        tv_detail_name.setOnClickListener(backToMain);
        iv_back.setOnClickListener(backToMain);
        tv_delay_name = findViewById(R.id.float_delay_name);
        tv_delay_name.setOnClickListener(backToMain);
        tv_delay = findViewById(R.id.tv_delay);
        delay_list_view = findViewById(R.id.float_delay_list);
        showMainWindow();
    }

    public void showMainWindow() {
        tv_close.setVisibility(VISIBLE);
        vg_voice_delay.setVisibility(VISIBLE);
        fav_list_view.setVisibility(VISIBLE);
        detail_list_view.setVisibility(GONE);
        delay_list_view.setVisibility(GONE);
        tv_detail_name.setVisibility(GONE);
        tv_delay_name.setVisibility(GONE);
        iv_back.setVisibility(GONE);
        // The stored delay is in milliseconds. Integer division turns 3000 into 3 for the seconds
        // label, and 0 selects the no-delay label.
        int delay = State.getInstance().getDelay() / 1000;
        tv_delay.setText(delay == 0 ? "不延迟" :"延迟" +  delay + "秒播放");
    }

    private void showDetailWindow() {
        tv_close.setVisibility(GONE);
        vg_voice_delay.setVisibility(GONE);
        fav_list_view.setVisibility(GONE);
        detail_list_view.setVisibility(VISIBLE);
        delay_list_view.setVisibility(GONE);
        tv_detail_name.setVisibility(VISIBLE);
        tv_delay_name.setVisibility(GONE);
        iv_back.setVisibility(VISIBLE);
        // Reloads the clip list and its click handler each time the detail screen opens, so it
        // reflects the current folder.
        getVoice();
    }

    private void showDelayWindow() {
        tv_close.setVisibility(GONE);
        vg_voice_delay.setVisibility(GONE);
        fav_list_view.setVisibility(GONE);
        detail_list_view.setVisibility(GONE);
        delay_list_view.setVisibility(VISIBLE);
        tv_detail_name.setVisibility(GONE);
        tv_delay_name.setVisibility(VISIBLE);
        iv_back.setVisibility(VISIBLE);
        getDelay();
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    class FolderListAdapt extends BaseAdapter {
        private Context context;

        public FolderListAdapt(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // One extra top row holds local recordings, so folder row i maps to
            // favoritesList.get(i - 1).
            return favoritesList.size()+1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup win) {
            // Inflates a new row on every call instead of reusing the recycled view. getItem
            // returns null, so rows are located by position only.
            View item = LayoutInflater.from(context).inflate(R.layout.float_item, null);
            TextView item_name = (TextView) item.findViewById(R.id.float_item_name);
            TextView item_num = (TextView) item.findViewById(R.id.float_item_num);
            if(i ==0){
                item_name.setText("本地变声语音");
                item_num.setText((vofItemInfos == null? 0:vofItemInfos.size()) + "");
            }else {
                item_name.setText(favoritesList.get(i - 1).name);
                item_num.setText(favoritesList.get(i - 1).packageInfoList.size() + "");
            }
            return item;
        }
    }

    private void getVoice() {
        if(folder_index == 0){
            tv_detail_name.setText("本地变声语音");
            detail_list_view.setAdapter(new VoiceListAdapt(context, true));
            // Local clips play from their file path, using the voice mode stored on the item.
            detail_list_view.setOnItemClickListener((adapterView, view, i, l) -> {
                //本地文件的播放
                MyWindowManager.playVoice(vofItemInfos.get(i).path, vofItemInfos.get(i).mode);
            });
        }else {
            if (favorites.packageInfoList.size() > 0) {
                voiceInfoList.clear();
                for (int i = 0; i < favorites.packageInfoList.size(); i++) {
                    // Wraps each entry of the favorites folder as a VoiceInfo, so rows can read
                    // its name, duration and URL.
                    voiceInfoList.add(new VoiceInfo(favorites.packageInfoList.get(i)));
                }
                tv_detail_name.setText(favorites.name);
                detail_list_view.setAdapter(new VoiceListAdapt(context, false));
                detail_list_view.setOnItemClickListener((adapterView, view, i, l) -> {
                    //网络文件的播放
                    MyWindowManager.playVoice(voiceInfoList.get(i).getVoiceUrl());
                });
            }
        }
    }

    private void getDelay(){
        delay_list_view.setAdapter(new DelayListAdapter(context));
    }

    class VoiceListAdapt extends BaseAdapter {
        private Context context;
        private boolean isLocal;

        public VoiceListAdapt(Context context, boolean isLocal) {
            this.context = context;
            this.isLocal = isLocal;
        }

        @Override
        public int getCount() {
            if (isLocal) {
                // This branch is reached only after the folder click has checked that vofItemInfos
                // is non-null and non-empty.
                return vofItemInfos.size();
            } else {
                return voiceInfoList.size();
            }

        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup win) {
            View item = LayoutInflater.from(context).inflate(R.layout.float_item, null);
            TextView item_name = (TextView) item.findViewById(R.id.float_item_name);
            TextView item_num = (TextView) item.findViewById(R.id.float_item_num);
            if (isLocal) {
                item_name.setText(vofItemInfos.get(i).name);
                // Both local and remote durations are formatted as milliseconds.
                item_num.setText(TimeUtil.millisToRecordingTime(vofItemInfos.get(i).duration));
            } else {
                VoiceInfo voiceInfo = voiceInfoList.get(i);
                item_name.setText(voiceInfo.getVoiceName());
                item_num.setText(TimeUtil.millisToRecordingTime(voiceInfo.getVoiceTime()));
            }
            return item;
        }
    }

    class DelayListAdapter extends BaseAdapter {
        private Context context;
        int index;

        public DelayListAdapter(Context context) {
            this.context = context;
            // Converts the stored millisecond delay to the checked row, so 2000 marks row 2, and
            // 1500 is truncated to row 1.
            index = State.getInstance().getDelay() / 1000;
        }

        @Override
        public int getCount() {
            // Rows 0 to 10 stand for that many seconds of delay, with row 0 meaning none.
            return 11;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup win) {
            View item = LayoutInflater.from(context).inflate(R.layout.float_delay_item, null);
            TextView tv_delay = item.findViewById(R.id.tv_delay);
            ImageView gou = item.findViewById(R.id.gou);
            tv_delay.setText(i == 0 ? "无延迟" : "延迟" + i + "秒");
            if (index == i) {
                gou.setVisibility(View.VISIBLE);
            } else {
                gou.setVisibility(View.INVISIBLE);
            }
            item.setOnClickListener(v -> {
                // Tapping the already-checked row does nothing. A new choice is stored as seconds
                // times 1000, and the panel returns to the main screen, whose label then shows it.
                if (index != i) {
                    index = i;
                    State.getInstance().saveDelay(index*1000);
                    showMainWindow();
                }
            });
            return item;
        }
    }
}
