/*
 * Wraps a single content string, which is null until setContent is called.
 */
package com.obletec.bplusc.presenter.chapter;

public final class Payload
{

	private String content;

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getContent()
	{
		return content;
	}
}
