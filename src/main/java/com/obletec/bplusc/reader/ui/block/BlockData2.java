/*
 * Metadata record for one block. Its single constructor fixes the owning AuthorInfo, and each
 * remaining property is held in a package-private field filled by its own setter. Only summary and
 * items have getters, so other classes in this package read the other fields directly. A field
 * that is never set keeps the Java default: null for strings and lists, 0 for numbers, false for
 * flags.
 */
package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 元数据块对象
 */
public final class BlockData2 {
	/**
	 * Fixed at construction; it is the only final field, so a block can never be moved to another
	 * AuthorInfo.
	 */
	final AuthorInfo blockInfo;

	/**
	 * 构造方法
	 * 
	 * @param blockInfo 所属块信息
	 */
	public BlockData2(AuthorInfo blockInfo) {
		// Accepts null; nothing here checks the argument.
		this.blockInfo = blockInfo;
	}

	public void setShowMore(boolean showMore) {
		// Each setter overwrites its field with no checks, so null, empty or negative values are
		// stored as given.
		this.showMore = showMore;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setMoreText(String moreText) {
		this.moreText = moreText;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * 单元项序列
	 */
	ArrayList items;

	/**
	 * Public and without a setter, so callers assign and fill this table directly.
	 */
	public Hashtable extras;

	public void setCategory(String category) {
		this.category = category;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	/**
	 * Public and with no setter; callers write it as a field.
	 */
	public String blockId;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setDisplayCount(int displayCount) {
		this.displayCount = displayCount;
	}

	public void setChargeMode(String chargeMode) {
		this.chargeMode = chargeMode;
	}

	/**
	 * One of only two getters; every other value is read through the fields from within the
	 * package.
	 */
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	/**
	 * @param date
	 *            the timestamp to set
	 */
	public void setTimestamp(long date) {
		// Stores the given long value unchanged; no unit or conversion is applied here.
		this.timestamp = date;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setGridColumns(int gridColumns) {
		this.gridColumns = gridColumns;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	/**
	 * @param itemHeight 要设置的 itemHeight
	 */
	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setBigLogo(String bigLogo) {
		this.bigLogo = bigLogo;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setSubtitleText(String subtitleText) {
		this.subtitleText = subtitleText;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setItems(ArrayList items) {
		// Keeps the caller's list reference, so later changes to that list show through getItems.
		this.items = items;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the items
	 */
	public ArrayList getItems() {
		return items;
	}

	/**
	 * Fields from here on have package access and default values until their setters run.
	 */
	int displayCount;

	String moreText;

	String subtitle;

	int pageSize;

	int pageIndex;

	long timestamp;

	String subtitleText;

	String status;

	String description;

	String updateTime;

	String publisher;

	String category;

	String chargeMode;

	String author;

	int rowCount;

	int itemCount;

	int sortOrder;

	int spacing;

	String moreUrl;

	String title;

	String bannerUrl;

	String chapterName;

	String authorName;

	String bookId;

	String bookName;

	int itemHeight;

	int gridColumns;

	String newsId;

	int rank;

	String summary;

	boolean enabled;

	boolean visible;

	String contentId;

	int columnCount;

	String iconUrl;

	String coverUrl;

	String contentName;

	String bigLogo;

	String imageUrl;

	boolean selected;

	String tag;

	boolean expanded;

	String shortDesc;

	String coverImage;

	String linkUrl;

	int maxCount;

	boolean showMore;
}
