/*
 * Edits one favorites folder from State's list: it shows the folder's voices, plays one on tap
 * and, in multi-select mode, deletes the ticked ones. It can also rename the folder to a unique
 * name of at most twelve characters, or delete the folder. Three lists run in parallel by index:
 * the folder's stored LCObjects, the VoiceInfo wrappers the adapter shows and the selection flags,
 * so every removal must hit all three.
 */
package com.garronex.mypage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Data.VoiceInfo;
import com.garronex.Tool.MyDialog;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.pof.PofItemInfo;
import com.garronex.pof.PofManager;
import com.perfectgames.mysdk.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一个收藏夹：播放、多选删除、重命名、删除收藏夹；"position" 为 State 收藏夹列表的下标
 */
public class ManageActivity extends BaseActivity {

    /**
     * Index into State's folder list, used again to remove the folder.
     */
    private int position;
    private PofItemInfo pofItemInfo;
    /**
     * Wrappers built once from the folder's objects, in the same order.
     */
    private List<VoiceInfo> voiceInfoList = new ArrayList<>();
    /**
     * One flag per shown voice; also handed to the adapter.
     */
    private List<Boolean> selected = new ArrayList<>();
    private ManagerAdapt adapt;
    /**
     * Decides whether a row tap toggles its tick or plays the voice.
     */
    private boolean isDelete;
    private TextView title, edit;
    private View deleteBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null; a missing "position" reads as 0.
        position = getIntent().getExtras().getInt("position");
        pofItemInfo = State.getInstance().getPackageInfoList().get(position);
        // A null list is a folder with no voices; the empty view is then shown.
        if (pofItemInfo.packageInfoList != null) {
            for (int i = 0; i < pofItemInfo.packageInfoList.size(); i++) {
                voiceInfoList.add(new VoiceInfo(pofItemInfo.packageInfoList.get(i)));
                selected.add(false);
            }
        }

        findViewById(R.id.manage_back).setOnClickListener(v -> finish());
        title = findViewById(R.id.manage_title);
        title.setText(pofItemInfo.name);
        edit = findViewById(R.id.manage_edit);
        deleteBtn = findViewById(R.id.manage_delete);
        findViewById(R.id.manage_empty).setVisibility(voiceInfoList.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView recycler = findViewById(R.id.manage_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.item_divider));
        adapt = new ManagerAdapt(selected, voiceInfoList);
        adapt.setOnItemClickListener((holder, pos) -> {
            if (isDelete) {
                selected.set(pos, !selected.get(pos));
                // Only this row is rebound to show its new tick.
                adapt.notifyItemChanged(pos);
            } else {
                adapt.playVoice(holder, pos);
            }
        });
        recycler.setAdapter(adapt);

        edit.setOnClickListener(v -> setDelete(!isDelete));
        deleteBtn.setOnClickListener(v -> deleteSelected());
        findViewById(R.id.manage_rename).setOnClickListener(v -> rename());
        findViewById(R.id.manage_delete_folder).setOnClickListener(v -> deleteFolder());
    }

    private void setDelete(boolean delete) {
        isDelete = delete;
        // Entering or leaving the mode clears all ticks, so a selection never carries over.
        for (int i = 0; i < selected.size(); i++) {
            selected.set(i, false);
        }
        edit.setText(delete ? "取消" : "多选");
        deleteBtn.setVisibility(delete ? View.VISIBLE : View.GONE);
        adapt.setDelete(delete);
        adapt.notifyDataSetChanged();
    }

    private void deleteSelected() {
        if (!selected.contains(true)) {
            Util.showYellowToast("请选择要删除的语音");
            return;
        }
        // From the end, so the indexes left to delete stay valid in the stored and the shown list.
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (selected.get(i)) {
                // Removal is by index, so the stored entries must be in the same order as
                // packageInfoList; with ticks at 1 and 3, index 3 goes first and index 1 still
                // names the same voice.
                PofManager.getInstance().deletaPackageFile(pofItemInfo.name, i);
                // Not null here: selected only has entries when the folder's list existed.
                pofItemInfo.packageInfoList.remove(i);
                voiceInfoList.remove(i);
                selected.remove(i);
            }
        }
        // Leaving the mode also refreshes the whole list after the removals.
        setDelete(false);
        findViewById(R.id.manage_empty).setVisibility(voiceInfoList.isEmpty() ? View.VISIBLE : View.GONE);
        Util.showGreenToast("删除成功");
    }

    private void rename() {
        MyDialog dialog = new MyDialog(this);
        dialog.setTitleText("重命名收藏夹");
        dialog.setContentText(null);
        dialog.setHint("请输入名称(12字内)");
        dialog.setBackOnClickListener(dialog::dismiss);
        dialog.setDetermineOnClickListener(() -> {
            // Trimmed before the checks, so " a " becomes a one-character name.
            String name = dialog.getEdit().trim();
            if (name.length() == 0) {
                Util.showYellowToast("名称不能为空");
            } else if (name.length() > 12) {
                Util.showYellowToast("名称不能超过12个字");
            } else {
                List<PofItemInfo> fileList = State.getInstance().getPackageInfoList();
                // The check includes this folder too, so renaming to the current name is refused
                // as already existing.
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).name.equals(name)) {
                        Util.showRedToast("收藏夹名称已存在");
                        return;
                    }
                }
                // The stored rename is keyed by the old name, so it must run before the field
                // changes.
                PofManager.getInstance().updatePackageName(pofItemInfo.name, name);
                pofItemInfo.name = name;
                title.setText(name);
                dialog.dismiss();
                Util.showGreenToast("修改成功");
            }
        });
        dialog.show();
    }

    private void deleteFolder() {
        MyDialog dialog = new MyDialog(this);
        dialog.setTitleText("删除收藏夹");
        dialog.setContentText("确定删除收藏夹“" + pofItemInfo.name + "”及其中的语音吗？");
        dialog.setBackOnClickListener(dialog::dismiss);
        dialog.setDetermineOnClickListener(() -> {
            // Storage is deleted first, then the shared entry, and the screen closes because the
            // folder is gone.
            PofManager.getInstance().deletePackageFile(pofItemInfo.name);
            // Removes by the position received at start, changing the shared list directly.
            State.getInstance().getPackageInfoList().remove(position);
            dialog.dismiss();
            Util.showGreenToast("删除成功");
            finish();
        });
        dialog.show();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_manage;
    }
}
