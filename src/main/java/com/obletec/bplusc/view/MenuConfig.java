/*
 * Maps a numeric menu key to three parallel arrays of drawable ids, string ids and item ids, which
 * stay in fields until they are replaced or cleared. loadMenu overwrites all three together for a
 * known key, and the getters hand back whatever was stored last. Index i in each array describes
 * the same item, and every case keeps the three arrays the same length. A key with no case changes
 * nothing, so a caller wanting an empty result calls clearMenus before loadMenu.
 */
package com.obletec.bplusc.view;

import com.melderio.client.dsxs.R;

/**
 * Holds only the last loaded menu, since a second loadMenu with a known key replaces the first.
 */
public final class MenuConfig {

    /**
     * Drawable resource ids, one per item; null before any known key is loaded and after
     * clearMenus.
     */
    private Integer[] menuIcons = null;// 菜单icon
    /**
     * String resource ids in the same order as the icons.
     */
    private Integer[] menuTitles = null;// 菜单标题
    /**
     * Item ids are values, not positions: id 0 sits at index 1 in case 5 but at index 0 in case
     * 89, so an item is found by its value.
     */
    private Integer[] menuIds = null;// 菜单id

    /**
     * Resets all three arrays to null, so every getter returns null until the next loadMenu with a
     * known key.
     */
    public final void clearMenus() {
        menuIcons = null;// 菜单icon
        menuTitles = null;// 菜单标题
        menuIds = null;// 菜单id
    }

    /**
     * A known key builds fresh arrays, so arrays returned by earlier getter calls keep their old
     * contents.
     */
    public final void loadMenu(int id) {

        // Across this table, id 32 always pairs with the login resources, 33 with logout and 0
        // with refresh. Id 46 pairs with night resources in cases 5, 46 and 89, but with daytime
        // ones in 48, 79, 80, 81, 82 and 90.
        switch (id) {
            // Four items with ids 32, 0, 7, 46. Case 46 differs only at index 0, and case 81 uses
            // the same ids with the daytime resources at index 3.
            case 5:
                menuIds = new Integer[] { 32, 0, 7, 46 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_login,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_clearall,
                        R.drawable.cmcc_toolbar_night };
                menuTitles = new Integer[] { R.string.menu_login,
                        R.string.menu_refresh, R.string.menu_clear_message,
                        R.string.menu_change_to_night };
                // Each case ends with break; without it the following case would overwrite all
                // three arrays.
                break;
            // A single refresh item with id 0; cases 33, 42, 43, 47, 52, 63 to 69 and 77 load
            // identical arrays.
            case 25:
                menuIds = new Integer[] { 0 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.menu_refresh };
                break;
            // Four items with ids 83, 0, 87, 88. Case 85 reuses 87 and 88 as its first two items,
            // and case 48 reuses 83 with the same icon and title.
            case 31:
                menuIds = new Integer[] { 83, 0, 87, 88 };
                menuIcons = new Integer[] {
                        R.drawable.cmcc_toolbar_clean_bookshelf,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_sort,
                        R.drawable.cmcc_toolbar_search };
                menuTitles = new Integer[] { R.string.menu_bookshelf_clear_up,
                        R.string.menu_refresh, R.string.menu_file_sort,
                        R.string.menu_bookshelf_local_search };
                break;
            case 33:
                menuIds = new Integer[] { 0 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.menu_refresh };
                break;
            // Ids 32, 0, 2, 3; cases 40 and 44 load the same values.
            case 34:
                menuIds = new Integer[] { 32, 0, 2, 3 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_login,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_recommend,
                        R.drawable.cmcc_toolbar_feedback };
                menuTitles = new Integer[] { R.string.menu_login,
                        R.string.menu_refresh, R.string.menu_recommed_operate,
                        R.string.menu_user_feedback };
                break;
            // Falling through, 40 and 44 share one body that repeats case 34's arrays.
            case 40:
            case 44:
                menuIds = new Integer[] { 32, 0, 2, 3 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_login,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_recommend,
                        R.drawable.cmcc_toolbar_feedback };
                menuTitles = new Integer[] { R.string.menu_login,
                        R.string.menu_refresh, R.string.menu_recommed_operate,
                        R.string.menu_user_feedback };
                break;
            // 41 and 45 share a body matching case 34 except at index 0, where id 33 and the
            // logout resources replace 32 and login; case 71 loads the same arrays.
            case 41:
            case 45:
                menuIds = new Integer[] { 33, 0, 2, 3 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_logout,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_recommend,
                        R.drawable.cmcc_toolbar_feedback };
                menuTitles = new Integer[] { R.string.menu_logout,
                        R.string.menu_refresh, R.string.menu_recommed_operate,
                        R.string.menu_user_feedback };
                break;
            case 42:
                menuIds = new Integer[] { 0 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.menu_refresh };
                break;
            case 43:
                menuIds = new Integer[] { 0 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.menu_refresh };
                break;
            // Same as case 5 except that index 0 holds id 33 with the logout icon and title.
            case 46:
                menuIds = new Integer[] { 33, 0, 7, 46 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_logout,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_clearall,
                        R.drawable.cmcc_toolbar_night };
                menuTitles = new Integer[] { R.string.menu_logout,
                        R.string.menu_refresh, R.string.menu_clear_message,
                        R.string.menu_change_to_night };
                break;
            case 47:
                menuIds = new Integer[] { 0 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.menu_refresh };
                break;
            // The longest menu, six items with ids 82, 83, 39, 46, 0, 84; id 46 at index 3 is
            // paired with daytime resources.
            case 48:
                menuIds = new Integer[] { 82, 83, 39, 46, 0, 84 };
                menuIcons = new Integer[] {
                        R.drawable.cmcc_toolbar_synchronizer_with_server,
                        R.drawable.cmcc_toolbar_clean_bookshelf,
                        R.drawable.cmcc_toolbar_local_file_import,
                        R.drawable.cmcc_toolbar_daytime,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_more };
                menuTitles = new Integer[] { R.string.menu_syncronizer_server,
                        R.string.menu_bookshelf_clear_up,
                        R.string.menu_local_import,
                        R.string.menu_change_to_daytime, R.string.menu_refresh,
                        R.string.menu_bookshelf_more };
                break;
            case 52:
                menuIds = new Integer[] { 0 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.menu_refresh };
                break;
            // Ids 32, 0, 7, 3; case 56 is the same with id 33 and the logout resources at index 0.
            case 55:
                menuIds = new Integer[] { 32, 0, 7, 3 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_login,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_clearall,
                        R.drawable.cmcc_toolbar_feedback };
                menuTitles = new Integer[] { R.string.menu_login,
                        R.string.menu_refresh, R.string.menu_clear_message,
                        R.string.menu_user_feedback };
                break;
            case 56:
                menuIds = new Integer[] { 33, 0, 7, 3 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_logout,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_clearall,
                        R.drawable.cmcc_toolbar_feedback };
                menuTitles = new Integer[] { R.string.menu_logout,
                        R.string.menu_refresh, R.string.menu_clear_message,
                        R.string.menu_user_feedback };
                break;
            // Ids 33, 0, 7, 2; case 70 loads identical arrays.
            case 62:
                menuIds = new Integer[] { 33, 0, 7, 2 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_logout,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_clearall,
                        R.drawable.cmcc_toolbar_recommend };
                menuTitles = new Integer[] { R.string.menu_logout,
                        R.string.menu_refresh, R.string.menu_clear_message,
                        R.string.menu_recommed_operate };
                break;
            // Three keys fall through to one single-item body.
            case 63:
            case 64:
            case 65:
                menuIds = new Integer[] { 0 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.menu_refresh };
                break;
            case 66:
                menuIds = new Integer[] { 0 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.menu_refresh };
                break;
            case 67:
                menuIds = new Integer[] { 0 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.menu_refresh };
                break;
            case 68:
                menuIds = new Integer[] { 0 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.menu_refresh };
                break;
            case 69:
                menuIds = new Integer[] { 0 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.menu_refresh };
                break;
            case 70:
                menuIds = new Integer[] { 33, 0, 7, 2 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_logout,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_clearall,
                        R.drawable.cmcc_toolbar_recommend };
                menuTitles = new Integer[] { R.string.menu_logout,
                        R.string.menu_refresh, R.string.menu_clear_message,
                        R.string.menu_recommed_operate };
                break;
            case 71:
                menuIds = new Integer[] { 33, 0, 2, 3 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_logout,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_recommend,
                        R.drawable.cmcc_toolbar_feedback };
                menuTitles = new Integer[] { R.string.menu_logout,
                        R.string.menu_refresh, R.string.menu_recommed_operate,
                        R.string.menu_user_feedback };
                break;
            // Ids 32, 0, 2, 6; case 76 changes index 0 to id 33 with the logout resources.
            case 75:
                menuIds = new Integer[] { 32, 0, 2, 6 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_login,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_recommend,
                        R.drawable.cmcc_toolbar_exit };
                menuTitles = new Integer[] { R.string.menu_login,
                        R.string.menu_refresh, R.string.menu_recommed_operate,
                        R.string.menu_exit };
                break;
            case 76:
                menuIds = new Integer[] { 33, 0, 2, 6 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_logout,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_recommend,
                        R.drawable.cmcc_toolbar_exit };
                menuTitles = new Integer[] { R.string.menu_logout,
                        R.string.menu_refresh, R.string.menu_recommed_operate,
                        R.string.menu_exit };
                break;
            case 77:
                menuIds = new Integer[] { 0 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.menu_refresh };
                break;
            // Three items with the refresh id last. Id 70 here uses the string download_manage,
            // while cases 89 and 90 pair id 70 with menu_download_manage.
            case 78:
                menuIds = new Integer[] { 70, 33, 0 };
                menuIcons = new Integer[] {
                        R.drawable.cmcc_toolbar_download_list,
                        R.drawable.cmcc_toolbar_logout,
                        R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.download_manage,
                        R.string.menu_logout, R.string.menu_refresh };
                break;
            // Five items with ids 32, 0, 2, 46, 6; case 80 differs only at index 0, holding 33
            // with the logout resources.
            case 79:
                menuIds = new Integer[] { 32, 0, 2, 46, 6 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_login,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_recommend,
                        R.drawable.cmcc_toolbar_daytime,
                        R.drawable.cmcc_toolbar_exit };
                menuTitles = new Integer[] { R.string.menu_login,
                        R.string.menu_refresh, R.string.menu_recommed_operate,
                        R.string.menu_change_to_daytime, R.string.menu_exit };
                break;
            case 80:
                menuIds = new Integer[] { 33, 0, 2, 46, 6 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_logout,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_recommend,
                        R.drawable.cmcc_toolbar_daytime,
                        R.drawable.cmcc_toolbar_exit };
                menuTitles = new Integer[] { R.string.menu_logout,
                        R.string.menu_refresh, R.string.menu_recommed_operate,
                        R.string.menu_change_to_daytime, R.string.menu_exit };
                break;
            // Same ids as case 5, but with the daytime icon and title at index 3; case 82 differs
            // from case 46 in the same way.
            case 81:
                menuIds = new Integer[] { 32, 0, 7, 46 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_login,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_clearall,
                        R.drawable.cmcc_toolbar_daytime };
                menuTitles = new Integer[] { R.string.menu_login,
                        R.string.menu_refresh, R.string.menu_clear_message,
                        R.string.menu_change_to_daytime };
                break;
            case 82:
                menuIds = new Integer[] { 33, 0, 7, 46 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_logout,
                        R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_clearall,
                        R.drawable.cmcc_toolbar_daytime };
                menuTitles = new Integer[] { R.string.menu_logout,
                        R.string.menu_refresh, R.string.menu_clear_message,
                        R.string.menu_change_to_daytime };
                break;
            // Three items and no refresh id 0, unlike every other multi-item case here.
            case 85:
                menuIds = new Integer[] { 87, 88, 6 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_sort,
                        R.drawable.cmcc_toolbar_search,
                        R.drawable.cmcc_toolbar_exit };
                menuTitles = new Integer[] { R.string.menu_file_sort,
                        R.string.menu_bookshelf_local_search,
                        R.string.menu_exit };
                break;
            // Two items, ids 33 and 0, logout first and refresh second.
            case 86:
                menuIds = new Integer[] { 33, 0 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_logout,
                        R.drawable.cmcc_toolbar_refresh };
                menuTitles = new Integer[] { R.string.menu_logout,
                        R.string.menu_refresh };
                break;
            // Ids 0, 46, 70, 6 with refresh first; case 90 differs only at index 1, using daytime
            // rather than night resources for id 46.
            case 89:
                menuIds = new Integer[] { 0, 46, 70, 6 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_night,
                        R.drawable.cmcc_toolbar_download_list,
                        R.drawable.cmcc_toolbar_exit };
                menuTitles = new Integer[] { R.string.menu_refresh,
                        R.string.menu_change_to_night,
                        R.string.menu_download_manage, R.string.menu_exit };
                break;
            case 90:
                menuIds = new Integer[] { 0, 46, 70, 6 };
                menuIcons = new Integer[] { R.drawable.cmcc_toolbar_refresh,
                        R.drawable.cmcc_toolbar_daytime,
                        R.drawable.cmcc_toolbar_download_list,
                        R.drawable.cmcc_toolbar_exit };
                menuTitles = new Integer[] { R.string.menu_refresh,
                        R.string.menu_change_to_daytime,
                        R.string.menu_download_manage, R.string.menu_exit };
                break;
            // An unknown key keeps the previously loaded arrays, or null if none were loaded or
            // clearMenus ran last.
            default:
                break;
        }
    }

    /** 取菜单icon */
    public final Integer[] getMenuIcons() {
        // Returns the stored array itself, so changing its elements changes what later calls
        // return until the next load or clear.
        return this.menuIcons;
    }

    /** 取菜单标题 */
    public final Integer[] getMenuTitles() {
        // Same length as getMenuIcons after any known key, so the two can be read together by
        // index.
        return this.menuTitles;
    }

    /** 取菜单id */
    public final Integer[] getMenuIds() {
        // Item values paired by index with the icons and titles; null under the same conditions as
        // the other getters.
        return this.menuIds;
    }
}
