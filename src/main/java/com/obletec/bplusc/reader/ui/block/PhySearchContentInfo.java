/*
 * Serializable record of one physical-book search result: names, description, logo references,
 * availability and price fields, all kept as strings. ShoppingBlockAdapter reads it to fill a
 * shopping row. The adapter parses starRank as a float and treats the price strings as amounts in
 * hundredths.
 */
package com.obletec.bplusc.reader.ui.block;

import java.io.Serializable;

public final class PhySearchContentInfo implements Serializable {
	
	/**
	 * Every field starts null; the adapter checks starRank, lowestPrice, originalPrice and
	 * authorName for null before using them.
	 */
	private String authorName;
	private String available;
	private String bigLogo;
	private String contentId;
	private String contentName;
	private String description;
	private String discount;
	private String lowestPrice;
	private String originalPrice;
	private String smallLogo;
	private String starRank;	
	
	public PhySearchContentInfo(){
		
		super();
	}
	
	public String getContentId()
		{
			return contentId;
		}
	
	public void setContentId(String contentId) 
		{
			this.contentId = contentId;
		}
	
	public String getContentName()
		{
			return contentName;
		}
	
	public void setContentName(String contentName)
		{
			this.contentName = contentName;
		}
	
	public String getAuthorName()
		{
			return authorName;
		}
	
	public void setAuthorName(String authorName)
		{
			this.authorName = authorName;
		}
	
	public String getLowestPrice()
		{
			return lowestPrice;
		}
	
	/**
	 * description has a setter but no getter; toString is the only method here that reads it.
	 */
	public void setDescription(String description) 
		{
			this.description = description;
		}
	
	public String getDiscount()
		{
			return discount;
		}
	
	/**
	 * Stores the lowest price string as given; the adapter divides its parsed value by 100, so
	 * 1250 shows as 12.50.
	 */
	public void setLowestPrice(String srcCode) 
		{
			this.lowestPrice = srcCode;
		}
	
	public String getStarRank()
		{
			return starRank;
		}
	
	public void setDiscount(String discount)
		{
			this.discount = discount;
		}
	
	public String getAvailable()
	  {
	  	return available;
	  }
	
	public void setStarRank(String starRank)
		{
			this.starRank = starRank;
		}
	
	public String getBigLogo()
		{
			return bigLogo;
		}
	
	public void setAvailable(String available) 
		{
			this.available = available;
		}
	
	public String getOriginalPrice()
		{
			return originalPrice;
		}
	
	public void setBigLogo(String bigLogo)
		{
			this.bigLogo = bigLogo;
		}
	
	public String getSmallLogo()
		{
			return smallLogo;
		}
	
	public void setOriginalPrice(String originalPrice) 
		{
			this.originalPrice = originalPrice;
		}
	
	public void setSmallLogo(String smallLogo)
		{
			this.smallLogo = smallLogo;
		}
	
	/**
	 * Lists all eleven fields, with contentId printed under the label contentID.
	 */
	@Override
	public String toString()
		{
			return "PhySearch_ContentInfo [authorName=" + authorName + ", available="
							+ available + ", bigLogo=" + bigLogo + ", contentID=" + contentId
							+ ", contentName=" + contentName + ", description=" + description
							+ ", discount=" + discount + ", lowestPrice=" + lowestPrice
							+ ", originalPrice=" + originalPrice + ", smallLogo=" + smallLogo
							+ ", starRank=" + starRank + "]";
		}
	
	
	
	
	}
