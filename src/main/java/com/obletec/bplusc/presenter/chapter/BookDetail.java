/*
 * Holds the details of one book as plain mutable fields, which are set one by one through setters
 * and read back through getters. Text values, times and the rating are kept as strings, and the
 * page count is an int. The chapter, related-book, review and fascicle collections are raw lists,
 * and their element type is fixed only by the code that fills them.
 */
package com.obletec.bplusc.presenter.chapter;

import java.util.ArrayList;

public final class BookDetail
{
    private String title;

    private String author;

    private String category;

    private String description;

    private String publishTime;

    private String coverUrl;

    private String status;

    private String language;

    private String series;

    /**
     * The rating is held as text, so any numeric use needs parsing by the caller.
     */
    private String rating;

    /**
     * Reads 0 when setPageCount has not been called.
     */
    private int pageCount;

    private String imageUrl;

    private String summary;

    private String source;

    private String lastChapter;

    /**
     * Raw list: elements come back as Object, so readers cast them to whatever type the filler
     * stored.
     */
    private ArrayList chapters;

    private ArrayList relatedBooks;

    private ArrayList reviews;

    private ArrayList fascicles;

    /**
     * Null until setPublisherInfo is called.
     */
    private ContactInfo publisherInfo;

    private String updateTime;

    private String tags;

	public String getTitle()
	{
		return title;
	}

	public void setPageCount(int pageCount)
	{
		this.pageCount = pageCount;
	}

	public void setPublisherInfo(ContactInfo publisherInfo)
	{
		this.publisherInfo = publisherInfo;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through this
	 * object.
	 */
	public void setRelatedBooks(ArrayList relatedBooks)
	{
		this.relatedBooks = relatedBooks;
	}

	public String getAuthor()
	{
		return author;
	}

	/**
	 * Keeps a reference to the given list; getChapters returns that same list, so edits made by
	 * either side are shared.
	 */
	public void setChapters(ArrayList chapters)
	{
		this.chapters = chapters;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public String getCategory()
	{
		return category;
	}

	public void setReviews(ArrayList reviews)
	{
		this.reviews = reviews;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public String getDescription()
	{
		return description;
	}

	public void setFascicles(ArrayList fascicles)
	{
		this.fascicles = fascicles;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getPublishTime()
	{
		return publishTime;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public String getCoverUrl()
	{
		return coverUrl;
	}

	public void setPublishTime(String publishTime)
	{
		this.publishTime = publishTime;
	}

	public String getStatus()
	{
		return status;
	}

	public void setCoverUrl(String coverUrl)
	{
		this.coverUrl = coverUrl;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public int getPageCount()
	{
		return pageCount;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public ArrayList getChapters()
	{
		return chapters;
	}

	public void setLastChapter(String lastChapter)
	{
		this.lastChapter = lastChapter;
	}

	public ContactInfo getPublisherInfo()
	{
		return publisherInfo;
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	public ArrayList getReviews()
	{
		return reviews;
	}

	public void setTags(String tags)
	{
		this.tags = tags;
	}

	/**
	 * Returns the stored list itself, which is null if setFascicles was never called.
	 */
	public ArrayList getFascicles()
	{
		return fascicles;
	}

	public void setRating(String rating)
	{
		this.rating = rating;
	}

	public String getLastChapter()
	{
		return lastChapter;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	public String getTags()
	{
		return tags;
	}

	public void setSeries(String series)
	{
		this.series = series;
	}

	public String getRating()
	{
		return rating;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public String getSummary()
	{
		return summary;
	}

}
