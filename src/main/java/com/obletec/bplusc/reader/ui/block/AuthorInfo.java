/*
 * Plain public holder for an author's avatar URL, id, name, description, item list and parameter
 * table.
 */
package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;
import java.util.Hashtable;

public final class AuthorInfo {

	public String avatarUrl;

	public ArrayList items;
	public Hashtable params;
	public String authorId;
	public String authorName;
	public String description;
}
