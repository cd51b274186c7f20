/*
 * Builds a titled content block: a subclass creates its own views in initViews, and this class
 * then inflates a separator row holding the title and, optionally, a "more" link, and places it at
 * the top of the subclass's container. Each constructor sets the shared fields and then calls
 * initLayout, so subclass state that initViews relies on is not yet set by the subclass's own
 * constructor. Clicking the more link reaches onMoreClicked through SeparatorClickListener. A skin
 * change arrives through updateUIResource and re-applies the colours and drawables to the views
 * already built. release drops the held references.
 */
package com.obletec.bplusc.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.melderio.client.dsxs.R;

import java.util.List;

public abstract class BaseBlockView implements UiResourceUpdatable
{
    /**
     * Public data slots for subclasses and callers; release sets these to null but never reads
     * them.
     */
    public ListAdapter listAdapter = null;
    public Context context;
    public String label;
    public String summary;
    public String title;
    public String viewType;
    public LinearLayout extraLayout;
    /**
     * Title row inflated in initLayout; it stays null when the title is empty or when the
     * title-only constructor is used without a matching view type.
     */
    public View separatorView;
    /**
     * Read once in initLayout, so changing it after construction neither adds nor removes the more
     * link.
     */
    public boolean showMore;

    protected boolean enabled;
    protected BaseAdapter baseAdapter;
    protected LayoutInflater inflater;
    protected String subtitle;
    protected LinearLayout container;
    protected TextView titleView;

    private TextView moreLabel;
    private ImageView moreImage;
    /**
     * Set only by the two-argument constructor; it stops the default separator from being
     * inflated, so such a block shows no title row unless its view type selects a chapter-list
     * layout.
     */
    private boolean titleOnly = false;
    /**
     * Created in every constructor before initLayout, because initLayout attaches it to the more
     * label.
     */
    private View.OnClickListener clickListener;
        
    /**
     * With no title, initLayout returns right after initViews, so no separator or more link is
     * created.
     */
    public BaseBlockView(Context context)
    {
        this.clickListener = new SeparatorClickListener(this);
        this.context = context;
        this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.title = null;
        this.showMore = false;
        this.enabled = true;
        this.label = null;
        this.subtitle = null;
        this.viewType = null;
        this.summary = null;
        initLayout();
    }

    public BaseBlockView(Context context, String title)
    {
        this.clickListener = new SeparatorClickListener(this);
        this.context = context;
        this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.title = title;
        this.showMore = false;
        this.enabled = true;
        this.label = null;
        this.subtitle = null;
        this.viewType = null;
        this.summary = null;
        titleOnly = true;

        initLayout();
    }

    public BaseBlockView(Context context, String title, boolean showMore)
    {
        this.clickListener = new SeparatorClickListener(this);
        this.context = context;
        // Only this constructor skips the inflater lookup when the context is null.
        if (this.context != null)
        {
            this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        }
        this.title = title;
        this.showMore = showMore;
        this.enabled = true;
        this.label = null;
        this.subtitle = null;
        this.viewType = null;
        this.summary = null;
        
        initLayout();
    }

    public BaseBlockView(Context context, String title, boolean showMore, String viewType)
    {
        this.clickListener = new SeparatorClickListener(this);

        this.context = context;
        this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.title = title;
        this.showMore = showMore;
        this.enabled = true;
        this.label = null;
        this.subtitle = null;
        this.viewType = viewType;
        this.summary = null;

        initLayout();
    }

    /**
     * The steps run in a fixed order: subclass views first, then the separator and its title, then
     * the more link, then insertion into the container, then theming.
     */
    private void initLayout()
    {
        // Subclasses build the container here; it must exist before the separator can be inserted
        // below.
        initViews();

        // A null or empty title ends the layout work here, so applyTheme is not called from
        // initLayout for such blocks.
        if ((this.title == null) || (this.title.length() == 0))
        {
            return;
        }

        if (viewType == "CHAPTER_LIST_VIEW")
        {
            separatorView = (LinearLayout) inflater.inflate(R.layout.booklist_item_separator_more, null);
            
        }
        else if (viewType == "CHAPTER_LIST_VIEW_FROM_BOOKABS")
        {
            separatorView = (LinearLayout) inflater.inflate(R.layout.booklist_item_separator_more, null);
            // For the chapter list opened from the book abstract, the inner line of the same
            // layout is given a light grey background.
            LinearLayout line = (LinearLayout) separatorView.findViewById(R.id.interal_line);
            line.setBackgroundDrawable(new ColorDrawable(0xffe3e3e3)); 
        }
        else
        {
            if(!titleOnly)
            {
                separatorView = (LinearLayout) inflater.inflate(R.layout.block_item_separator_more, null);
            }
            
        }

        if (separatorView != null)
        {
            titleView = (TextView) separatorView.findViewById(R.id.block_separator_comm);
            titleView.setText(this.title);
        }
        
        if (showMore)
        {
            this.extraLayout = (LinearLayout) inflater.inflate(R.layout.block_item_separator_more, null);

            // The more label and icon are looked up in the separator view, not in extraLayout, so
            // this branch depends on a separator having been inflated above.
            this.moreLabel = (TextView) separatorView.findViewById(R.id.more);
            this.moreLabel.setVisibility(View.VISIBLE);
            this.moreLabel.setFocusable(false);
            this.moreLabel.setOnClickListener(clickListener);
            this.moreImage = (ImageView) separatorView.findViewById(R.id.more_image);
            this.moreImage.setVisibility(View.VISIBLE);
        }
        
        if(container != null && separatorView != null)
        {
            // Index 0 puts the title row above everything initViews added.
            container.addView(separatorView, 0);
        }
        
        applyTheme();
    }

    //配置主题参数
    private void applyTheme()
    {
        // Both setters here assume titleView was found when the separator was inflated.
        if (separatorView != null)
        {
            separatorView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.block_menu_list));
            titleView.setTextColor(SkinManager.getColor(R.color.block_separator_comm_color));
            
            // The two chapter-list view types get no title background; every other view type gets
            // the skinned title background.
            if(viewType != "CHAPTER_LIST_VIEW" && viewType != "CHAPTER_LIST_VIEW_FROM_BOOKABS")
            {
                titleView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.block_title_bg));
            }
            else
            {
                titleView.setBackgroundDrawable(null);
            }
        }
        // moreLabel is only set when initLayout reached the more-link branch, so this check also
        // skips blocks whose title was empty.
        if (showMore && moreLabel != null)
        {
            moreLabel.setTextColor(SkinManager.getColor(R.color.Unite_Blue_Text));
            moreImage.setImageDrawable(SkinManager.getDrawable(R.drawable.block_more_icon));
        }
    }
    
    public void onHide()
    {
        
    }

    public void onShow()
    {
    }

    protected abstract void initViews();

    public void onRefresh()
    {
    }

    public abstract void onMoreClicked();

    public final View getContainer()
    {
        return container;
    }

    /**
     * Only these references are cleared; titleView, the more views and the click listener are
     * kept. After this, getContainer returns null.
     */
    public void release()
    {
        this.context = null;
        this.inflater = null;
        this.label = null;
        this.subtitle = null;
        this.title = null;
        this.listAdapter = null;
        this.viewType = null;
        this.separatorView = null;
        this.extraLayout = null;
        this.container = null;
        this.baseAdapter = null;
        this.summary = null;
    }

    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final void setSummary(String summary)
    {
        this.summary = summary;
    }

    public final void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    /**
     * Counts stored downloads matching the query filter through DownloadDao. A list of 19 entries
     * gives true and one of 20 gives false. A null result also gives false.
     */
    public final boolean isListShort()
    {
        DownloadDao downloadDao = new DownloadDao(this.context);
        List downloadBeanList = downloadDao.queryDownloadsWithFascicles("type<>3", (String[]) null);
        if (downloadBeanList != null && downloadBeanList.size() < 20 )
        {
            return true;
        }
        return false;
    }

    // 在这里重新设置主题资源 
    @Override
    public void updateUIResource()
    {
        // Re-runs applyTheme so the existing separator, title and more link take the current skin.
        applyTheme();
    }
}
