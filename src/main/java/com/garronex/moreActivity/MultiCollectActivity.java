/*
 * Lets the user tick voices of one voice pack and add the ticked ones to a chosen favorites
 * folder. A Boolean list parallel to the pack's voices holds the ticks; row clicks, the select-all
 * toggle and rows coming into view all draw from it. The collect button opens a bottom sheet of
 * folders, and confirming writes the new voices through PofManager, appends them to the in-memory
 * folder and closes the screen.
 */
package com.garronex.moreActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCObject;

import com.melvalia.voicechange.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garronex.Data.PackageData;
import com.garronex.Data.State;
import com.garronex.Tool.DialogAdapt;
import com.garronex.Tool.MyUtil;
import com.garronex.adapt.VoiceListAdapter;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.pof.PofItemInfo;
import com.garronex.pof.PofManager;
import com.perfectgames.mysdk.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量收藏：从语音包中多选语音加入一个收藏夹；"id" 为 State 中缓存的语音包
 */
public class MultiCollectActivity extends BaseActivity {

    /**
     * onCreate uses it at once, so the pack must already be cached in State under the given id.
     */
    private PackageData packageData;
    private VoiceListAdapter adapter;
    private RecyclerView recycler;
    /**
     * One flag per voice, in the order of packageData.getVoiceInfo(); its size is set once in
     * onCreate.
     */
    private List<Boolean> chosen = new ArrayList<>();
    /**
     * Flips on each tap of the select-all button, whatever the single ticks are.
     */
    private boolean allChoose;
    /**
     * Folder position picked in the dialog, -1 until a row is tapped.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageData = State.getInstance().getPackageData(getIntent().getStringExtra("id"));
        for (int i = 0; i < packageData.getVoiceInfo().size(); i++) {
            chosen.add(false);
        }
        findViewById(R.id.multi_back).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.multi_title);
        title.setText(packageData.getPackageName());

        recycler = findViewById(R.id.multi_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.item_divider));
        adapter = new VoiceListAdapter(this, packageData, true);
        adapter.setOnItemClickListener((holder, position) -> {
            // Toggles the flag and redraws only this holder instead of notifying the adapter.
            chosen.set(position, !chosen.get(position));
            showChosen(holder, position);
        });
        recycler.setAdapter(adapter);
        // The adapter draws every row by its all-or-none flag; a row coming into view shows its own choice.
        recycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // NO_POSITION occurs while the row's adapter data is pending, such as during a
                // full refresh; those rows are skipped.
                int position = recycler.getChildAdapterPosition(view);
                if (position != RecyclerView.NO_POSITION) {
                    showChosen((VoiceListAdapter.ItemViewHolder) recycler.getChildViewHolder(view), position);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });

        TextView all = findViewById(R.id.multi_all);
        all.setOnClickListener(v -> {
            // Every flag is set to the new toggle value, so single ticks are overwritten both
            // ways.
            allChoose = !allChoose;
            for (int i = 0; i < chosen.size(); i++) {
                chosen.set(i, allChoose);
            }
            all.setText(allChoose ? "取消全选" : "全选");
            adapter.setAllChoose(allChoose);
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.multi_collect).setOnClickListener(v -> {
            // contains(true) matches by Boolean.equals, so one tick is enough to open the folder
            // dialog.
            if (chosen.contains(true)) {
                dialogShow();
            } else {
                Util.showYellowToast("请选择语音");
            }
        });
    }

    /**
     * Both branches set the tint, either main_color or cleared, so a recycled holder shows no
     * leftover color.
     */
    private void showChosen(VoiceListAdapter.ItemViewHolder holder, int position) {
        if (chosen.get(position)) {
            holder.choose.setImageResource(R.drawable.icon_signed);
            holder.choose.setColorFilter(getResources().getColor(R.color.main_color));
        } else {
            holder.choose.setImageResource(R.drawable.circle);
            holder.choose.clearColorFilter();
        }
    }

    //收藏夹选择Dialog，同 VoiceListAdapter 的单条收藏
    private void dialogShow() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View collectLay = LayoutInflater.from(this).inflate(R.layout.collect_dialog, null);
        RecyclerView mlogRecycleView = collectLay.findViewById(R.id.log_recycler);
        mlogRecycleView.setLayoutManager(new LinearLayoutManager(this));
        DialogAdapt dialogAdapt = new DialogAdapt(this);
        mlogRecycleView.setAdapter(dialogAdapt);
        // Reset on each opening so a pick from an earlier dialog is not reused.
        index = -1;
        dialogAdapt.setOnItemClickListener((holder, pos) -> {
            dialogAdapt.choose(holder);
            index = pos;
        });

        collectLay.findViewById(R.id.log_btn).setOnClickListener(v -> {
            // The folder list is read at confirm time, and index must still fall inside it.
            List<PofItemInfo> pofItemInfoList = State.getInstance().getPackageInfoList();
            if ((index >= 0) && (pofItemInfoList.size() > index)) {
                PofItemInfo folder = pofItemInfoList.get(index);
                List<LCObject> lcObjectList = new ArrayList<>();
                for (int i = 0; i < chosen.size(); i++) {
                    LCObject voice = packageData.getVoiceInfo().get(i);
                    // Skips voices already in the folder or already queued, compared by objectId,
                    // so a voice appearing twice in the pack is added once.
                    if (chosen.get(i) && !contains(folder.packageInfoList, voice) && !contains(lcObjectList, voice)) {
                        lcObjectList.add(voice);
                    }
                }
                // A folder with a null list counts as empty.
                int size = folder.packageInfoList == null ? 0 : folder.packageInfoList.size();
                // Nothing new to add: every ticked voice is already in the folder.
                if (lcObjectList.isEmpty()) {
                    Util.showRedToast("该语音已存在");
                    dialog.dismiss();
                } else if (size + lcObjectList.size() > 200) {
                    Util.showYellowToast("收藏夹不能超过200条语音");
                } else {
                    // Stored first, then mirrored into the shared PofItemInfo so the State folder
                    // list shows the same voices.
                    PofManager.getInstance().updatePackageFile(folder.name, lcObjectList);
                    if (folder.packageInfoList == null) {
                        // A null list is replaced by the new list object itself.
                        folder.packageInfoList = lcObjectList;
                    } else {
                        folder.packageInfoList.addAll(lcObjectList);
                    }
                    dialog.dismiss();
                    Util.showGreenToast("收藏成功");
                    finish();
                }
            } else {
                // No folder picked: the dialog just closes and the ticks stay.
                dialog.dismiss();
            }
        });
        collectLay.findViewById(R.id.log_add).setOnClickListener(v -> MyUtil.showAddFavDialog(this, dialogAdapt));

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(collectLay);
        dialog.show();
    }

    // Voices are the same when their objectIds are.
    private static boolean contains(List<LCObject> list, LCObject voice) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getObjectId().equals(voice.getObjectId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_multi_collect;
    }
}
