/*
 * Author recommendation block that shows an author's book covers in a PhotoGallery. Its views are
 * built in initViews; the constructor then sizes the gallery, binds a CoverAdapter and wires the
 * top-text and cover listeners. onMoreClicked opens the author introduce page for authorId, and
 * release drops every view reference it owns.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.widget.Gallery;

import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public final class AuthorRecommendBlock extends BaseBlockView {
	private String title6;

	String authorId;

	private String moreUrl;

	CoverAdapter adapter;

	public PhotoGallery presenter;

	private Gallery gallery;

	/**
	 * The adapter argument is the cover list; bigLogo becomes the gallery's top text, tag becomes
	 * authorId, and shortDesc is stored as moreUrl.
	 */
	public AuthorRecommendBlock(Context context, String title, ArrayList adapter,
			String bigLogo, String shortDesc, String tag, boolean padded)
	{
		super(context, title, padded, shortDesc);

		this.title6 = bigLogo;
		this.authorId = tag;

		// presenter is only assigned in initViews in this class, so this lookup depends on
		// initViews having already run during the super constructor.
		gallery = presenter.getGallery();

		this.adapter = new CoverAdapter(presenter, this.context, adapter);
		this.moreUrl = shortDesc;

		// The height and fading edge come from dimension resources, so they scale with screen
		// density.
		gallery.getLayoutParams().height = (int) this.context.getResources().getDimension(R.dimen.ThreeCoverBlockGallery_height2);

		int fadingEdgeLength = (int) this.context.getResources().getDimension(R.dimen.ThreeCoverBlockGallery_fadingEage);
		gallery.setFadingEdgeLength(fadingEdgeLength);

		gallery.setFocusable(false);

		presenter.setAdapter(this.adapter);
		presenter.hideTopText();
		presenter.setTopText(title6);

		// The top text gets its own click listener, separate from onMoreClicked.
		presenter.getTopText().setOnClickListener(new AuthorBlockMoreListener(this));
		Gallery gallery = presenter.getGallery();
		gallery.setOnItemClickListener(new AuthorGalleryItemListener(this, gallery));

		// With three or more covers, selection starts on the second cover so that one cover shows
		// on each side. With one or two covers the first is selected, and an empty gallery keeps
		// no selection.
		if (this.gallery.getAdapter().getCount() > 2) {
			this.gallery.setSelection(1);
		} else if (this.gallery.getAdapter().getCount() > 0) {
			this.gallery.setSelection(0);
		}
	}

	@Override
	protected final void initViews() {
		// Creates the gallery presenter and makes its layout the block's container.
		presenter = new PhotoGallery(context);
		container = presenter.getGalleryLayout();
	}

	@Override
	public final void onMoreClicked() {
		Intent intent = new Intent(context, AuthorIntroduce.class);
		// The extra key "authorID" must match what AuthorIntroduce reads.
		intent.putExtra("authorID", authorId);
		context.startActivity(intent);
	}

	@Override
	public final void onShow() {
		// Re-binds the covers each time the block is shown.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void release() {
		// After release, adapter, presenter and gallery are null, so onShow and the listeners must
		// not run again on this block.
		super.release();
		adapter = null;
		presenter = null;
		title6 = null;
		authorId = null;
		gallery = null;
	}
}
