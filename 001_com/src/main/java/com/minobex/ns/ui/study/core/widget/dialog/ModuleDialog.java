/*
 * Shows a book's catalog as a list in a dialog and turns a tap on an entry into navigation in the
 * owning fragment. The constructor stores the catalog list, the active title and the current page.
 * onCreate inflates the layout and hands the list to an inner adapter that draws view mode 5 as
 * title rows and mode 6 as bullet rows. On each bind, the row title is compared with mtitle (and,
 * for "Language in use" titles, the row's page with currentPos) to choose a highlight or gray
 * color. A tap queues work that may check page access, moves the fragment to a page and may stop
 * repeat-read audio, while the dialog is dismissed at once.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import java.util.List;

/**
 * 目录弹窗
 *
 */

public class ModuleDialog extends Dialog  {

    /**
     * Context from the constructor, used to inflate the layout, resolve colors and send the
     * broadcasts raised by taps.
     */
    Context mContext;
    public RecyclerView recyclerView;
    private ImageView ivclose;
    /**
     * Rows shown by the adapter, also scanned at bind time for the page pair that brackets
     * currentPos. The adapter receives this list only in onCreate, so a later setCatalogs changes
     * that scan but not the rows on screen.
     */
    public List<RespBookCatalog> catalogs;

    public List<RespBookCatalog> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<RespBookCatalog> catalogs) {
        this.catalogs = catalogs;
    }

    public DialogAdapter getDialogAdapter() {
        return dialogAdapter;
    }

    public void setDialogAdapter(DialogAdapter dialogAdapter) {
        this.dialogAdapter = dialogAdapter;
    }

    /**
     * Created in onCreate, so it stays null until the dialog is first shown; notifyAdapter checks
     * for that before using it.
     */
    public DialogAdapter dialogAdapter;
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    TextView cancelText;
    /**
     * Book id used by the access checks on tap; the constructor does not take it, so it stays null
     * unless setBookid is called before a row is tapped.
     */
    private String bookid ;

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    /**
     * Only stores its arguments; no views exist until onCreate runs. The fragment is called on
     * every tap that navigates, so it must be set whenever a row can be tapped.
     */
    public ModuleDialog(Context context, String title, int currentPos, List<RespBookCatalog> catalogs, BaseFragment fragment) {
        super(context);
        this.catalogs = catalogs;
        mContext = context;
        this.fragment = fragment;
        this.mtitle=title;
        this.currentPos=currentPos;


    }

    /**
     * Receives the toPos, toJh1StarPos and stopReReadModule calls that row taps make.
     */
    private BaseFragment fragment;
    /**
     * Title of the active entry; a row can be highlighted only when its title equals this string
     * exactly.
     */
    private String mtitle;
    /**
     * Current page number, compared with catalog page numbers when the active title contains
     * "Language in use".
     */
    private int currentPos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_module, null);
        setContentView(view);
        // A touch outside the dialog closes it, as the close icon does.
        setCanceledOnTouchOutside(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ivclose = (ImageView) view.findViewById(R.id.iv_close);
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The layout manager is set before the adapter, so onAttachedToRecyclerView sees a
        // LinearLayoutManager and installs no span lookup.
        dialogAdapter = new DialogAdapter(mContext, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(dialogAdapter);
        dialogAdapter.setItems(catalogs);


    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public String getMtitle() {
        return mtitle;
    }

    public void setMtitle(String mtitle) {
        this.mtitle = mtitle;
    }


    /**
     * Updates title and page together. Colors are worked out only when rows bind, so notifyAdapter
     * must follow for the list to repaint.
     */
    public void setMtitle(String mtitle,int pos) {
        this.mtitle = mtitle;
        this.currentPos=pos;
    }


    /**
     * Rebinds every row so the highlight colors follow the current mtitle and currentPos values.
     */
    public  void notifyAdapter(){
        if(dialogAdapter!=null) {
            dialogAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Adapter over RespBookCatalog rows. It reads the dialog's mtitle, currentPos, catalogs,
     * bookid and fragment directly, so their values at bind or tap time decide both colors and
     * navigation.
     */
    class DialogAdapter extends BaseRecyclerAdapter<RespBookCatalog> {

        public DialogAdapter(Context context, int mode) {
            super(context, mode);
        }

        @Override
        public int getItemViewType(int position) {
            // Each row's own view mode picks its layout: 5 for a title row, 6 for a bullet row.
            return getItem(position).getViewMode();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 5:
                    return new ModuleTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title, parent, false));
                case 6:
                    return new ModuleItemViewHolder(mInflater.inflate(R.layout.us_dialog_module_item, parent, false));
                // Any other mode gets the title layout, but onBindDefaultViewHolder handles only 5
                // and 6, so such rows get no text, color or click listener.
                default:
                    return new ModuleTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title, parent, false));
            }
        }

        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, RespBookCatalog item, int position) {
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case 5:
                    buildTitleModule((ModuleTitleViewHolder) holder, item);
                    break;
                case 6:
                    buildItemModule((ModuleItemViewHolder) holder, item);
                    break;
            }
        }


        /**
         * Installs a span lookup only when a GridLayoutManager is attached; in that case every
         * view type takes one span.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = DialogAdapter.this.getItemViewType(position);
                        switch (viewType) {
                            case 5:
                            case 6:
                                return 1;
                            default:
                                return 1;
                        }
                    }
                });
            }

        }

        class ModuleTitleViewHolder extends RecyclerView.ViewHolder {

            TextView textView;

            public ModuleTitleViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }


        class ModuleItemViewHolder extends RecyclerView.ViewHolder {

            TextView textView;

            public ModuleItemViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }

        /**
         * Sets the text and color of a title row and attaches its tap handler. The highlight
         * depends on the title match and, for "Language in use" titles, on page distance.
         */
        private void buildTitleModule(ModuleTitleViewHolder holder, RespBookCatalog item) {
            holder.textView.setText(item.getTitle()
            );
            Log.e("zzzabc",mtitle+":::"+item.getTitle());
            // Rows whose title is empty or differs from mtitle are always gray.
            if(item!=null&&!StringUtils.isEmpty(item.getTitle())&&item.getTitle().equals(mtitle)){
                Log.e("zzzabc222",mtitle);
                if(mtitle.contains("Language in use")){
                    // This finds the adjacent catalog pair whose pages bracket currentPos. The
                    // last entry is never a start page because it has no successor. If no pair
                    // matches, the row stays gray.
                    holder.textView.setTextColor(mContext.getResources().getColor(com.norvivel.core.R.color.main_gray));
                    for(int i=0;i<catalogs.size();i++){
                        RespBookCatalog  catalog=catalogs.get(i);
                        if(i<=(catalogs.size()-2)){
                            RespBookCatalog  nextCatalog=catalogs.get(i+1);
                            if(currentPos>=catalog.getPNumber()&&currentPos<nextCatalog.getPNumber())
                            {
                                if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP"))
                                {
                                    // Example: with currentPos 12 and this row at page 10, the
                                    // difference is 2, which is within 3, so the row is
                                    // highlighted; a row at page 16 gives 4 and is set gray.
                                    if(Math.abs(currentPos-item.getPNumber())<=3){
                                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_app_main_color));
                                    }else{
                                        holder.textView.setTextColor(mContext.getResources().getColor(com.norvivel.core.R.color.main_gray));
                                    }
                                }else{
                                    if(Math.abs(currentPos-item.getPNumber())<=3){
                                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_main_color));
                                    }else{
                                        holder.textView.setTextColor(mContext.getResources().getColor(com.norvivel.core.R.color.main_gray));
                                    }
                                }
                            }

                        }
                    }
                }else{
                    // Outside the "Language in use" case a matching title is always highlighted.
                    // The color depends on the channel: "XINBIAOZHUNAPP" uses sdk_app_main_color
                    // and every other channel uses sdk_main_color.
                    if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP"))
                    {
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_app_main_color));
                    }else{
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_main_color));
                    }

                }
            }else{
                holder.textView.setTextColor(mContext.getResources().getColor(com.norvivel.core.R.color.main_gray));
            }
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap work is queued with post, while dismiss is called straight away in
                    // this same click handler.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            //验证是否有权益
                            if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()) {
                                // Restricted path: for book "jh1_V2", a "star" entry opens at its
                                // page minus one and returns early, skipping the page limit, the
                                // module broadcast and the audio check below.
                                if (!StringUtils.isEmpty(bookid)&&bookid.equals("jh1_V2")) {
                                    if(item.getVideo() != null &&item.getVideo().equals("star") ) {
                                        fragment.toJh1StarPos(item.getPNumber() - 1);
                                        return;
                                    }
                                }
                                // When the query returns null, or two or fewer rows, no limit is
                                // applied and the tap falls through to plain navigation.
                                List<BookInfo> bookInfos = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookid);
                                if (bookInfos != null) {
                                    if (bookInfos.size() > 2) {
                                        // 无权益时只能进入该页之前的内容
                                        int dianduEndPageStart = bookInfos.get(2).getPageStartNo();
                                        // For books whose id contains "joinin", the limit is the
                                        // start page of the second entry instead of the third.
                                        if (bookid.contains("joinin")) {
                                            dianduEndPageStart = bookInfos.get(1).getPageStartNo();
                                        }
                                        // A tap at or past the limit sends the host a "nopay"
                                        // broadcast with the book id and returns without
                                        // navigating.
                                        if (item == null || item.getPNumber() >= dianduEndPageStart ) {
                                            //发广播给宿主窗口
                                            Log.e("sdkmessage", "点读切换目录 无权益");
                                            Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                                            intent.putExtra("sourceType", "tongbuexercise");
                                            intent.putExtra("bookId", bookid);
                                            UIHelper.sendBroadcast(mContext, intent);
                                            return;
                                        }
                                        UniNseSDK.getInstance().setCurentPage(item.getPNumber());
                                        // The allowed range runs from the tapped page to one page
                                        // before the third entry's start. Example: with the third
                                        // entry starting at 40, a tap on page 12 gives range
                                        // "12-39", and a tap on page 40 is stopped by the check
                                        // above.
                                        int rangePageEnd = bookInfos.get(2).getPageStartNo() - 1;
                                        UniNseSDK.getInstance().setRange(item.getPNumber() + "-" + rangePageEnd);
                                    }
                                }

                            } else {
                                Log.e("sdkmessage", "点读切换目录 有权益");
                                // With access, or on any other channel, the SDK is flagged that
                                // this page change came from the catalog.
                                UniNseSDK.getInstance().setFromModuleChange(true);
                            }

                            //目录点击
                            if (item!= null && item.getVideo() != null &&item.getVideo().equals("star") ) {
                                fragment.toJh1StarPos(item.getPNumber() - 1);
                            }else {
                                fragment.toPos(item.getPNumber());
                            }
                            // The module switch is broadcast only when the SDK reports an exercise
                            // origin. It carries the entry's cname and title, an empty bookid and
                            // type "diandu".
                            if(UniNseSDK.getInstance().isFromExercise()) {
                                Log.e("sdkmessage", "点读切换目录广播");
                                Intent intent = new Intent("com.minobex.ns.activity.switch.module");
                                intent.putExtra("modulename", item.getCname());
                                intent.putExtra("unitname", item.getTitle());
                                intent.putExtra("bookid", "");
                                intent.putExtra("type", "diandu");
                                UIHelper.sendBroadcast(mContext, intent);
                            }
                            // 复读模式下切换目录时停止复读
                            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                                // Repeat-read stops only when the status is 2 and end parameters
                                // exist; with status 2 and no end parameters, nothing is done.
                                if (NewStandantPointAudioManager.getInstance().getEndParams() != null) {
                                    Log.e("sdk_module","目录点击 --> 复读模式item :1111");
                                    fragment.stopReReadModule();
                                } else {
                                    Log.e("sdk_module","目录点击 --> 复读模式item :2222");

                                }
                            }

                        }
                    });

                    dismiss();
                }
            });
        }


        /**
         * Applies the same highlight rules as title rows, with a bullet in front of the title. In
         * the "Language in use" branch, no color is set unless some adjacent catalog pair brackets
         * currentPos.
         */
        private void buildItemModule(ModuleItemViewHolder holder, RespBookCatalog item) {
            holder.textView.setText("• " + item.getTitle());
            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP"))
            {
                if(item!=null&&!StringUtils.isEmpty(item.getTitle())&&item.getTitle().equals(mtitle)) {
                    if (mtitle.contains("Language in use")) {
                        for (int i = 0; i < catalogs.size(); i++) {
                            RespBookCatalog catalog = catalogs.get(i);
                            if (i <= (catalogs.size() - 2)) {
                                RespBookCatalog nextCatalog = catalogs.get(i + 1);
                                if (currentPos >= catalog.getPNumber() && currentPos < nextCatalog.getPNumber()) {
                                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                        if (Math.abs(currentPos - item.getPNumber()) <= 3) {
                                            holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_app_main_color));
                                        } else {
                                            holder.textView.setTextColor(mContext.getResources().getColor(com.norvivel.core.R.color.main_gray));
                                        }
                                    } else {
                                        if (Math.abs(currentPos - item.getPNumber()) <= 3) {
                                            holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_main_color));
                                        } else {
                                            holder.textView.setTextColor(mContext.getResources().getColor(com.norvivel.core.R.color.main_gray));
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_app_main_color));
                    }
                }else{
                    holder.textView.setTextColor(mContext.getResources().getColor(com.norvivel.core.R.color.main_gray));
                }
            }else{
                if(item!=null&&!StringUtils.isEmpty(item.getTitle())&&item.getTitle().equals(mtitle)){
                    if(mtitle.contains("Language in use")) {
                        for (int i = 0; i < catalogs.size(); i++) {
                            RespBookCatalog catalog = catalogs.get(i);
                            if (i <= (catalogs.size() - 2)) {
                                RespBookCatalog nextCatalog = catalogs.get(i + 1);
                                if (currentPos >= catalog.getPNumber() && currentPos < nextCatalog.getPNumber()) {
                                    if (Math.abs(currentPos - item.getPNumber()) <= 3) {
                                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_main_color));
                                    } else {
                                        holder.textView.setTextColor(mContext.getResources().getColor(com.norvivel.core.R.color.main_gray));
                                    }

                                }

                            }
                        }
                    }else{
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_main_color));
                    }

                }else{
                    holder.textView.setTextColor(mContext.getResources().getColor(com.norvivel.core.R.color.main_gray));
                }

            }

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            //验证是否有权益
                            if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()) {
                                // The restricted path here always takes the third BookInfo entry
                                // as the limit, sets no current page or range, and navigates only
                                // from inside the limit check.
                                if (!StringUtils.isEmpty(bookid)&&bookid.equals("jh1_V2")) {  //根据bookId判断
                                    if(item.getVideo() != null  &&item.getVideo().equals("star") ) {

                                        fragment.toJh1StarPos(item.getPNumber() - 1);
                                        return;
                                    }
                                }
                                List<BookInfo> bookInfos = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookid);
                                // If the list is null or has two or fewer rows, this path sends no
                                // broadcast and does not navigate.
                                if (bookInfos != null) {
                                    if (bookInfos.size() > 2) {
                                        int dianduEndPageStart = bookInfos.get(2).getPageStartNo();
                                        if (item == null || item.getPNumber() >= dianduEndPageStart) {
                                            //发广播给宿主窗口
                                            Log.e("sdkmessage", "点读切换目录 无权益");
                                            Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                                            intent.putExtra("sourceType", "tongbuexercise");
                                            intent.putExtra("bookId", bookid);
                                            UIHelper.sendBroadcast(mContext, intent);
                                            return;
                                        }
                                        // Pages below the limit open directly at their page
                                        // number; the "star" handling applies here only through
                                        // the "jh1_V2" check above.
                                        fragment.toPos(item.getPNumber());
                                    }
                                }

                            } else if (item != null && !StringUtils.isEmpty(item.getVideo())  &&item.getVideo() != null &&item.getVideo().equals("star") ) {

                                // Outside the restricted path, a "star" entry opens at its page
                                // minus one. Unlike title rows, bullet rows set no
                                // fromModuleChange flag and send no module switch broadcast.
                                fragment.toJh1StarPos(item.getPNumber() - 1);
                            } else {

                                fragment.toPos(item.getPNumber());
                            }
                            // 复读模式下切换目录时停止复读
                            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                                // Repeat-read stops only when the status is 2 and end parameters
                                // exist, as it does for title rows.
                                if (NewStandantPointAudioManager.getInstance().getEndParams() != null) {

                                    fragment.stopReReadModule();
                                }
                            }
                        }
                    });

                    dismiss();
                }
            });
        }

        /**
         * Returns true when position is at or after the given page. The parameter currentPos
         * shadows the dialog field, so the field is not read. Example: currentPos 5 with position
         * 5 gives true, and with position 4 gives false.
         */
        public boolean isCurrentItem(int currentPos,int position){

            if(position>=currentPos){
                return true;
            }
            return false;
        }

    }
}
