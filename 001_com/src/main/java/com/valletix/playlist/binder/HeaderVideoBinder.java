/*
 * Binds the header row of a video playlist: play count, title, description, a source area and an
 * entry for scanning a computer's QR code to watch there. Tapping the entry opens a confirm
 * dialog, then a camera permission request, then the scan screen. The scanned text is passed to
 * the ScanCallback together with the bound item. The source area has two layouts, chosen by
 * whether a source image is set, and the scan entry is hidden whenever the device cannot scan.
 */
package com.valletix.playlist.binder;

import android.Manifest;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.valletix.common.base.dialog.CommonDialog;
import com.valletix.extension.ExtensionUtilKt;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.playlist.R;
import com.valletix.playlist.data.HeaderVideo;
import com.valletix.qrcode.QRScanActivity;
import com.valletix.utils.CameraUtil;
import com.valletix.logkit.LOG;
import com.valletix.utils.PermissionUtil;

public class HeaderVideoBinder extends ItemViewBinder<HeaderVideo, HeaderVideoBinder.HeaderVideoHolder> {
    /**
     * Receives the scan result; when null, scans still start but their result is dropped.
     */
    private final ScanCallback callback;
    /**
     * Host used to build the dialog, request the camera permission and start the scan screen.
     */
    private final AppCompatActivity mActivity;

    public interface ScanCallback {

        /**
         * 扫码结果
         *
         * @param video  视频
         * @param result 结果
         */
        void scanResult(HeaderVideo video, String result);
    }

    public HeaderVideoBinder(AppCompatActivity activity, ScanCallback callback) {
        mActivity = activity;
        this.callback = callback;
    }

    @NonNull
    @Override
    public HeaderVideoHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_video_header, parent, false);
        return new HeaderVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderVideoHolder holder, @NonNull HeaderVideo item) {
        // A null play count shows "0" rather than an empty text.
        if (item.getPlay_count() == null) {
            holder.tv_play_num.setText("0");
        } else {
            holder.tv_play_num.setText(item.getPlay_count());
        }
        holder.tv_title.setText(item.getVideo_title());
        holder.tv_play_content.setText(item.getVideo_description());
        // The listener is replaced on every bind, so a click always refers to the item currently
        // bound to this recycled holder.
        holder.iv_showinPC.setOnClickListener(view -> {
            new CommonDialog.Builder(mActivity)
                    .setTitle("电脑观看")
                    .setContent("请在电脑端使用谷歌浏览器访问web.example，点击继续，扫描电脑网页上的二维码观看视频")
                    .setLeftButton("取消", null)
                    .setRightButton("继续", (dialog, clickedView) -> {
                        // The dialog is dismissed only after the permission result arrives, on
                        // both the granted and the denied paths.
                        PermissionUtil.INSTANCE.requestPermission(mActivity, Manifest.permission.CAMERA, granted -> {
                            if (granted) {
                                Intent intent = new Intent(mActivity, QRScanActivity.class);
                                // The result callback is registered statically on the scan screen
                                // before it starts and captures this item; the lambda returns null
                                // because the callback returns Unit.
                                QRScanActivity.Companion.setCallBack(result -> {
                                    if (callback != null) {
                                        callback.scanResult(item, result);
                                    }
                                    return null;
                                });
                                mActivity.startActivity(intent);
                            } else {
                                ExtensionUtilKt.showToast("需要您先开启相机权限");
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        });
                        return null;
                    })
                    .show();
        });
        // A null or empty image selects the text-only tips view; otherwise the layout with icon,
        // description and group name is shown. Both branches set every view's visibility
        // explicitly because holders are recycled.
        if (item.getSource_image() == null || item.getSource_image().equals("")) {
            holder.tv_tips_layout.setVisibility(View.GONE);
            holder.tv_tips.setVisibility(View.VISIBLE);
            holder.iv_showinPC.setVisibility(View.VISIBLE);
            holder.tv_tips.setText(item.getSource_description());
        } else {
            holder.tv_tips_layout.setVisibility(View.VISIBLE);
            holder.tv_tips.setVisibility(View.GONE);
            holder.iv_showinPC.setVisibility(View.VISIBLE);
            holder.tv_tips2.setText(item.getSource_description());
            holder.tv_tips3.setText(item.getSource_groupName());
            // The default scan drawable is shown while the image loads and when loading fails.
            ImageLoaderKtKt.load(holder.scan_icon, item.getSource_image(), request -> {
                request.setErrorResId(R.drawable.video_scan_default);
                request.setPlaceholderResId(R.drawable.video_scan_default);
                return null;
            });
        }
        // This check runs after the branches above, so it overrides their VISIBLE setting for the
        // scan entry.
        if (!CameraUtil.isDeviceSupportScanner(holder.iv_showinPC.getContext())) {
            //不支持相机,就隐藏入口
            holder.iv_showinPC.setVisibility(View.GONE);
            LOG.INSTANCE.d("HeaderVideoBinder", "不支持扫码，隐藏");
        }
    }

    /**
     * Caches the header's views once per holder so that binds skip the lookups.
     */
    static class HeaderVideoHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_tips;
        TextView tv_play_num;
        TextView tv_play_content;
        ImageView iv_showinPC;
        ConstraintLayout tv_tips_layout;
        ImageView scan_icon;
        TextView tv_tips2;
        TextView tv_tips3;

        HeaderVideoHolder(View itemView) {
            super(itemView);
            tv_tips = itemView.findViewById(R.id.tv_tips);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_play_content = itemView.findViewById(R.id.tv_play_content);
            tv_play_num = itemView.findViewById(R.id.tv_play_num);
            tv_tips_layout = itemView.findViewById(R.id.tv_tips_layout);
            // The scan entry field is looked up under the tv_info id.
            iv_showinPC = itemView.findViewById(R.id.tv_info);
            scan_icon = itemView.findViewById(R.id.scan_icon);
            tv_tips2 = itemView.findViewById(R.id.tv_tips2);
            tv_tips3 = itemView.findViewById(R.id.tv_tips3);
        }
    }
}
