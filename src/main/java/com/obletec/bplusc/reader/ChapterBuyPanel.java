/*
 * Builds a one-text, one-button confirmation view for buying a chapter and keeps the order details
 * that ChapterBuyClickListener reads when the button is tapped. All the work happens in the
 * constructor: it copies the arguments into package-private fields, inflates the layout, wires the
 * confirm button to the listener and hides the download button. Callers then take the view with
 * getView and add it to their own layout.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obletec.bplusc.presenter.BatchSubscribeChapterPresenter;
import com.obletec.bplusc.presenter.SubscribeContentPresenter;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public final class ChapterBuyPanel
{
    Context context;

    /**
     * Chooses the request path in ChapterBuyClickListener; 3 selects the batch request.
     */
    int buyType;

    /**
     * Parsed from salePrice and sent as "count"; it stays 0 when salePrice is null.
     */
    int count;

    /**
     * counter, simsi and stoken are not set by the constructor, so they keep 0 or null unless code
     * in the package assigns them before the click.
     */
    int counter;

    String productId;

    String contentId;

    String catalogId;

    String chapterId;

    String bookId;

    String simsi;

    String stoken;

    ArrayList chapterIds;

    private LayoutInflater inflater;

    private View view;

    private TextView textView;

    private String message;

    private Button confirmButton;

    private Button downloadButton;

    /**
     * Field initialisers run before the constructor body, so the listener already holds this panel
     * when the constructor attaches it to the button.
     */
    View.OnClickListener clickListener = new ChapterBuyClickListener(this);

    /**
     * Both presenters stay null until the first confirm click creates them.
     */
    SubscribeContentPresenter orderPresenter;
    
    BatchSubscribeChapterPresenter monthPresenter;

    public ChapterBuyPanel(Context context, String contentId, String catalogId, String chapterId, String productId,
            String message, String salePrice, int buyType, String bookId, ArrayList chapterIds)
    {
        this.context = context;
        this.contentId = contentId;
        this.catalogId = catalogId;
        this.chapterId = chapterId;
        this.productId = productId;
        this.message = message;

        // A non-numeric salePrice makes parseInt throw NumberFormatException out of the
        // constructor; for example "200" gives count 200.
        if (salePrice != null)
        {
            this.count = Integer.parseInt(salePrice);
        }

        this.buyType = buyType;

        this.bookId = bookId;
        this.chapterIds = chapterIds;

        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.text_one_button_item, null);

        textView = (TextView)view.findViewById(R.id.text);
        textView.setText(this.message);

        confirmButton = (Button)view.findViewById(R.id.button);
        confirmButton.setText(this.context.getString(R.string.boutique_reserve_confirm));
        confirmButton.setOnClickListener(clickListener);

        downloadButton = (Button)view.findViewById(R.id.buttonDownload);
        downloadButton.setVisibility(View.GONE);

        // The button size comes from dimension resources; getDimension returns pixels as a float,
        // which the cast truncates.
        ViewGroup.LayoutParams params = confirmButton.getLayoutParams();
        params.width = (int)this.context.getResources().getDimension(R.dimen.Subscribe_MessageInfo_Button__Width);
        params.height = (int)this.context.getResources().getDimension(R.dimen.Button_Height);
        confirmButton.setLayoutParams(params);
    }

    public final View getView()
    {
        return view;
    }

    public final TextView getTextView()
    {
        return textView;
    }

    public final Button getConfirmButton()
    {
        return confirmButton;
    }

}
