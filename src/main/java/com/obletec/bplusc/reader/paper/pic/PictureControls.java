package com.obletec.bplusc.reader.paper.pic;

/**
 * What the picture web view asks of its viewer: next/previous picture and zoom.
 */
public interface PictureControls
{
	void nextPicture2();

	void previousPicture();

	void enableZoom();

	void disableZoom();

	boolean isZoomEnabled();
}
