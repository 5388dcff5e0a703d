/*
 * Fills a RecyclerView whose row kinds come from a caller-supplied list of integers.
 * getItemViewType maps each entry to a row kind, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills in data. Only the image row gets data, taken from the current user in
 * the shared State singleton. The other rows show their layouts as inflated.
 */
package com.garronex.moreActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Tool.GetURLImg;

import java.util.List;

public class VipAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; any code not listed here,
     * emitted as 3, selects the end row.
     */
    private int IMAGE = 0;
    private int PRIVILEGE = 1;
    private int PAY = 2;

    class ImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vip_userImg)
        ImageView img;
        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Binds no fields, so the privilege row shows its layout unchanged.
     */
    class PrivilageHolder extends RecyclerView.ViewHolder{
        public PrivilageHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    class PayHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.alipay)
        Button alipay;
        @BindView(R.id.wxpay)
        Button wxpay;
        public PayHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Skips ButterKnife.bind because it has no bound views.
     */
    class EndHolder extends RecyclerView.ViewHolder{
        public EndHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private List<Integer> type;
    private Context context;

    public VipAdapt(Context context, List<Integer> type) {
        this.context = context;
        this.type = type;
        System.out.println("进入");
    }

    @Override
    public int getItemViewType(int position) {

        System.out.println(type.size() + "====type");
        // Each comparison unboxes the Integer, so a null entry throws NullPointerException; for
        // example an entry of 2 yields PAY, while 5 or -1 yields 3.
        if (type.get(position) == 0){
            return IMAGE;
        }else if (type.get(position) == 1){
            return PRIVILEGE;
        }else if (type.get(position) == 2){
            return PAY;
        }else {
            // 3 matches none of the codes checked in onCreateViewHolder, so it falls to the end
            // layout.
            return 3;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        System.out.println("实例化item");
        if (viewType == IMAGE){
            View v = LayoutInflater.from(context).inflate(R.layout.vip_img, parent , false);
            return new ImageHolder(v);
        }else if (viewType == PRIVILEGE) {
            View v = LayoutInflater.from(context).inflate(R.layout.privilage, parent,false);
            return new PrivilageHolder(v);
        }else if (viewType == PAY){
            View v = LayoutInflater.from(context).inflate(R.layout.pay, parent, false);
            return new PayHolder(v);
        }else{
            View v = LayoutInflater.from(context).inflate(R.layout.end, parent ,false);
            return new EndHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        System.out.println("绑定holder");
        // Rows of the other kinds need no per-position data, so only image holders are filled in.
        if (holder instanceof ImageHolder){
            ImageHolder imgHolder = (ImageHolder) holder;
            // Reads the user every time a row is bound, so a rebind shows whatever user State
            // holds at that moment.
            GetURLImg.setBitmap(State.getInstance().currUserData.getUserImg(), imgHolder.img);
        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry; the list is held by reference, so caller changes need a notify
        // call to show.
        return type.size();
    }
}
