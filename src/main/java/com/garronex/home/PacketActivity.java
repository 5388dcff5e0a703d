/*
 * Detail screen for one voice package. onCreate takes the id extra, reads the PackageData cached
 * in State under it, fills the header in initData, and lists the package's voices through
 * VoiceListAdapter, where tapping an item plays it. The help button opens WebViewActivity,
 * complaint opens ComplaintActivity with the whole package, and collects opens
 * MultiCollectActivity after caching the package in State. It loads a banner, may show an
 * interstitial, and recolors the like icon on each resume from a State flag for this id.
 */
package com.garronex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvalia.voicechange.R;
import com.garronex.Data.PackageData;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.MyApplication;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyUtil;
import com.garronex.adapt.VoiceListAdapter;
import com.garronex.infra.ui.HeaderBaseActivity;
import com.garronex.moreActivity.MultiCollectActivity;
import com.perfectgames.ui.LoadingDialog;

public class PacketActivity extends HeaderBaseActivity {

    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.introduce)
    TextView introduce;
    @BindView(R.id.praise)
    LinearLayout praise;
    @BindView(R.id.praiseImg)
    ImageView praiseImg;
    @BindView(R.id.praiseTimes)
    TextView praiseTimes;
    @BindView(R.id.collects)
    LinearLayout collects;
    @BindView(R.id.packet_back)
    ImageButton back;
    @BindView(R.id.intro)
    LinearLayout introLayout;

    @BindView(R.id.recycler_view)
    public RecyclerView recycler_view;

    @BindView(R.id.packet_banner_view)
    RelativeLayout packet_banner_view;

    /**
     * Must be cached in State before this activity starts; its getters are called without a check.
     */
    private PackageData packageData;
    private UserData userData;

    VoiceListAdapter adapter;
    String objId;
    /**
     * The activity itself, kept so the click lambdas can start intents through it.
     */
    Context context;

    LoadingDialog loadingDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_packet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        loadingDialog = new LoadingDialog(this);
        // The caller passes only the id, and the package itself comes from State.
        objId = getIntent().getStringExtra("id");
        packageData = State.getInstance().getPackageData(objId);
        userData = new UserData(packageData.getUser());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        // Runs before the adapter is set; the header and like button depend only on packageData.
        initData();
        adapter = new VoiceListAdapter(this, packageData, false);
        recycler_view.setAdapter(adapter);
        // A tap goes back to the adapter, which plays that row's voice.
        adapter.setOnItemClickListener((holder, position) -> adapter.playVoice(holder, position));

        findViewById(R.id.btn_help)
                .setOnClickListener(view -> {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", "使用教程");
                    intent.putExtra("url", "https://docs.example/h5/v2");
                    context.startActivity(intent);
                });
        findViewById(R.id.btn_complaint)
                .setOnClickListener(view -> {
                    Intent intent = new Intent(context, ComplaintActivity.class);
                    intent.putExtra("title", "package");
                    // The package object travels as an intent extra, so PackageData must be
                    // Serializable or Parcelable.
                    intent.putExtra("package", packageData);
                    context.startActivity(intent);
                });
        MyApplication.get().loadBanner(this, packet_banner_view);

        // The interstitial needs both SDK checks to pass.
        if (MyApplication.mSdk.isHitRate(3) && MyApplication.mSdk.isOldUser()) {
            MyApplication.get().showInter(this);
        }

    }

    @Override
    public void onDestroy() {
        // Banner views are removed before super.onDestroy, and the adapter is released after it.
        packet_banner_view.removeAllViews();
        super.onDestroy();
        adapter.onDestroy();
    }

    private void initData() {
        back.setOnClickListener(v -> finish());
        GetURLImg.setBlurBitmap(this, packageData.getPackageImgUrl(), cover, false);
        GetURLImg.setRoundImage(packageData.getPackageThumbUrl(), head);
        title.setText(packageData.getPackageName());
        introduce.setText(packageData.getPackageIntroduce());

        // The like count text, icon and loading dialog are handed to MyUtil, which handles the
        // like action.
        MyUtil.initLikeBtn(this, packageData, praiseTimes, praiseImg, loadingDialog);

        collects.setOnClickListener(v -> {
            Intent intent = new Intent(this, MultiCollectActivity.class);
            intent.putExtra("id", packageData.getObjectId());
            // The package is cached under its object id so MultiCollectActivity can read it from
            // the id extra.
            State.getInstance().setPackageData(packageData.getObjectId(), packageData);
            startActivity(intent);
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on each resume so a change made elsewhere shows. If getKey is true the icon
        // is tinted main_color, otherwise white.
        int color = State.getInstance().getKey(objId) ? R.color.main_color : R.color.white;
        praiseImg.setColorFilter(getResources().getColor(color));
    }

}
