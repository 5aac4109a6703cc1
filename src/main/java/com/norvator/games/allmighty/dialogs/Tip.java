package com.norvator.games.allmighty.dialogs;

/**
 * One game tip: an image and its text, sent from GameTips to TipDialog.
 */
public class Tip
{
	private int imageId;
	private String description;

	public int getImageId()
	{
		return imageId;
	}

	public void setImageId(int imageId)
	{
		this.imageId = imageId;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
