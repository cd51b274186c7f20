/*
 * Copies preset books and cover images from the app assets into the book and image directories,
 * then registers them as download entries. importPresetBooks compares a GUID saved in preferences
 * with the first line of an asset file and returns early on a match, so copying runs once per
 * asset set. Otherwise books and then images are copied, each step building a map from asset file
 * name to copied path. loadPresetEntries uses both maps to turn each JSON line of an asset listing
 * into a DownloadEntry, and insertMissingEntries stores those not yet present.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.obletec.bplusc.database.DownloadColumns;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.util.DownloadConstants;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtils;
import com.obletec.bplusc.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class PresetBookImporter {
	
	private Context context;
	private String logTag;

	private String bookRootDir;
	private String imageRootDir;
	private AssetManager assets;

	public PresetBookImporter(Context context) {
		this.logTag = "PresetBooks";
		
		this.context = context;

		this.bookRootDir = StorageUtils.getBooksDir();
		this.imageRootDir = StorageUtils.getImagesDir();

		// Both directories are created up front because copyAsset creates files directly inside
		// them without making parent directories.
		final File bookRootDirFile = new File(bookRootDir);
		if (!bookRootDirFile.exists()) {
			bookRootDirFile.mkdirs();
		}

		final File imageRootDirFile = new File(imageRootDir);
		if (!imageRootDirFile.exists()) {
			imageRootDirFile.mkdirs();
		}

		this.assets = this.context.getAssets();
	}

	/**
	 * Each line of the listing must be a complete JSON object. A line that fails to parse, or
	 * lacks a required key, ends reading, and the entries built so far are returned.
	 */
	private ArrayList loadPresetEntries(HashMap bookPaths, HashMap coverPaths) {
		ArrayList entries = new ArrayList();

		InputStream is = null;
		try {
			is = assets.open("PresetBooks/db/sql.txt");
			BufferedReader in = new BufferedReader(new InputStreamReader(is, "utf-8"));
			String line = null;

			while ((line = in.readLine()) != null) {
				JSONObject data = new JSONObject(line);
				DownloadEntry entry = new DownloadEntry();

				entry.contentName = data.getString("ContentName");
				entry.contentId = data.getString("ContentId");
				entry.chapterId = data.getString("ChapterId");
				entry.chapterName = data.getString("ChapterName");
				entry.desc = data.getString("Desc");
				entry.contentType = data.getString("ContentType");

				// Example: ContentName "A", ChapterName "B" and Author "C" give "A B  ( C )", with
				// two spaces before the parenthesis.
				String name = entry.contentName;
				if (entry.chapterName != null) {
					name += " ";
					name += entry.chapterName;
				}
				String author = data.getString("Author");
				if (author != null) {
					name += "  ( ";
					name += author;
					name += " )";
				}
				entry.name = name;

				String coverPath = data.getString("CoverPath");
				// The listing holds asset file names; the map swaps each for the copied file's
				// path, or null when that file was not copied.
				coverPath = (String) coverPaths.get(coverPath);
				entry.imagePath = coverPath;
				entry.imageUri = coverPath; // treat coverPath as thumbnailPath too

				String path = data.getString("Path");
				path = (String) bookPaths.get(path);
				entry.path = path;
				// the chapter screen shows the file's size
				entry.size = String.valueOf(path == null ? 0 : new File(path).length());

				entry.initial = data.getString("Initial");

				entry.status = 3;
				entry.entryType = "preset";

				if (entry.contentType.equals("2")) {
					// set file extension name
					entry.mimeType = "dmh";
				}

				entries.add(entry);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If assets.open failed, is is still null and this close throws; the inner catch
				// absorbs that too.
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return entries;
	}

	/**
	 * Overwrites any existing file at path. A failure to open or copy the asset throws; a
	 * partially written file is deleted.
	 */
	private void copyAsset(String path, String pathInAssets) throws IOException {
		// The asset is opened before the try, so a failure here throws without deleting or
		// creating the destination file.
		InputStream is = assets.open(pathInAssets);

		File file = new File(path);
		FileOutputStream fos = null;
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fos = new FileOutputStream(file, false);
			byte[] buffer = new byte[1024];
			while (true) {
				int count = is.read(buffer);
				if (count == -1) {
					break;
				}
				fos.write(buffer, 0, count);
			}
			fos.close();
			fos = null;
		} catch (IOException e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}
			file.delete();
			throw e;
		} finally {
			is.close();
		}
	}

	private void insertMissingEntries(ArrayList entries) {
		if (entries == null || entries.size() == 0) {
			return;
		}

		DownloadDao dao = new DownloadDao(context);
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			DownloadEntry entry = (DownloadEntry) iter.next();
			String contentId = entry.contentId;
			String chapterId = entry.chapterId;

			// skip already downloaded items
			boolean found = false;
			String selection = null;
			int contentType = StringUtils.parseInt(entry.contentType, -1);
			if (contentType == 1 || contentType == 3) {
				selection = "content_id=" + contentId;
			} else if (contentType == 2 || contentType == 5) {
				// IDs go into the selection text as they are. For example, contentId 100 and
				// chapterId 7 give "content_id=100 and chapter_id=7".
				selection = "content_id=" + contentId
						+ " and chapter_id=" + chapterId;
			}

			// other content types are inserted without a lookup
			if (selection != null) {
				Cursor cursor = context.getContentResolver().query(
						DownloadColumns.DOWNLOAD_URI,
						DownloadConstants.downloadColumns, selection, null, null);
				// A null cursor counts as not found, so the entry is inserted.
				if (cursor != null) {
					if (cursor.getCount() != 0) {
						found = true;
					}
					cursor.close();
				}
			}
			if (found) {
				continue;
			}

			entry.id = (int) dao.insertDownload(entry);
		}
	}

	/**
	 * Returns the first line of guid.txt, or null when the file is empty, missing or unreadable.
	 */
	private String readGuid() {
		String guid = null;
		InputStream is = null;
		try {
			is = assets.open("PresetBooks/db/guid.txt");
			BufferedReader in = new BufferedReader(new InputStreamReader(is, "utf-8"));

			guid = in.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return guid;
	}

	private HashMap copyImages() throws IOException {
		HashMap images = new HashMap();

		// Only names with at least one character before a lowercase .png or .jpg match:
		// "cover.jpg" is copied, while ".png" and "cover.PNG" are not.
		String[] imagePaths = assets.list("PresetBooks/images");
		for (String imgPath : imagePaths) {
			if (imgPath.matches("^.+(\\.png$|\\.jpg$)")) {

				String filePath = imageRootDir + imgPath;
				copyAsset(filePath, "PresetBooks/images/" + imgPath);
				images.put(imgPath, filePath);
				Logger.debug(logTag, "image: " + filePath);

			}
		}
		return images;
	}

	public final void importPresetBooks() {
		try {
			// check if resources need to be updated
			SharedPreferences prefs = context.getSharedPreferences("guid", Context.MODE_PRIVATE);
			String savedGuid = prefs.getString("preset_book_assets_guid", "-1");

			String currentGuid = readGuid();

			// When guid.txt cannot be read, currentGuid is null, so this check always passes and
			// the import repeats on every call.
			if (savedGuid == null || currentGuid == null || !savedGuid.equals(currentGuid)) {
				SharedPreferences.Editor editor = context
						.getSharedPreferences("guid", Context.MODE_PRIVATE)
						.edit();
				editor.putString("preset_book_assets_guid", currentGuid);
				editor.commit();
			} else {
				Logger.debug(logTag, "GUID is same");
				return;
			}
			
			HashMap bookPaths = new HashMap();

			String[] rawBookPaths = assets.list("PresetBooks/books");
			for (String rawBookPath : rawBookPaths) {
				// Only these extensions are copied; other book files are absent from bookPaths, so
				// listing lines naming them get a null path and size "0".
				if (rawBookPath.matches("^.+(\\.meb$|\\.dmh$|\\.vmag$|\\.mp3$)")) {

					String filePath = bookRootDir + rawBookPath;
					copyAsset(filePath, "PresetBooks/books/" + rawBookPath);
					bookPaths.put(rawBookPath, filePath);
					Logger.debug(logTag, "book: " + filePath);

				}
			}
			HashMap coverPaths = copyImages();

			ArrayList entries = loadPresetEntries(bookPaths, coverPaths);
			insertMissingEntries(entries);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
