/*
 * Shows ten keyword labels that move into place above a search box, and passes a tap on one, with
 * its slot number, to KeywordSearchClickListener. The constructor inflates and skins the layout.
 * requestHotSearch fills three keyword lists either from a cached document or by sending a network
 * request whose reply goes to requestHandler. populateTexts copies those lists into ten-slot
 * arrays, and refreshAnimation binds the arrays to the labels and starts a ProgressThread.
 * handleMessage then moves the labels one frame per message. loadState is shared by these paths so
 * that a second request is not sent while one is pending.
 */
package com.obletec.bplusc.reader.ui.block;

import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.HotSearchInfoPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.nativerequest.getHotSearchInfo;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.BaseScreenView;
import com.obletec.bplusc.reader.ui.mainscreen.LoadCallback;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.MenuConfig;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.LinkedList;

public final class HotSearchBlockView extends BaseScreenView implements Handler.Callback {
   private final int columnLimit = 5;
   private final int rowLimit = 2;
   private final int itemLimit = 10;
   /**
    * Selects which slot array the labels show: 0 is content names, 1 is author names and 2 is item
    * titles. onResume sets it back to 0.
    */
   public int contentType = 0;
   private int menuType;
   boolean gestureLoaded = false;
   /**
    * When true, the next refreshAnimation call starts a new ProgressThread. The constructor sets
    * it, and handleMessage sets it only on the frame whose time equals buttonWidth.
    */
   boolean animating = false;
   boolean firstLoad = true;
   /**
    * RefreshCallbackImpl sets this when the loading hint reports a failed load, and
    * requestHotSearch clears it at the start of each load.
    */
   boolean needsRefresh = false;
   /**
    * Passed to showLoadingHint, so a failed load can be reported back to this view.
    */
   private LoadCallback loadingCallback = new RefreshCallbackImpl(this);
   /**
    * Given to HotSearchInfoPresenter, which delivers the network reply to it.
    */
   private Handler requestHandler = new LoadResultHandler(this);
   /**
    * Set as the item listener of every popup menu that dispatchKeyEvent builds.
    */
   protected View.OnClickListener menuItemListener = new SearchClickListener2(this);
   private ProgressThread animationThread;
   private WindowManager windowManager;
   SuperAbstractActivity activity;
   private TextView animationLabel1;
   private TextView animationLabel2;
   private TextView animationLabel3;
   private TextView animationLabel4;
   private TextView animationLabel5;
   private TextView animationLabel6;
   private TextView animationLabel7;
   private TextView animationLabel8;
   private TextView animationLabel9;
   private TextView animationLabel10;
   private TextView tabTitleView;
   private RelativeLayout tabTitleContainer;
   private LinearLayout tabTitleLayout;
   private LinearLayout rootView;
   public SearchBlockView searchView;
   private LinearLayout searchContainer;
   private GestureOverlayView gestureView;
   private PageIndicatorView pageIndicator;
   private int[] textColors;
   public RelativeLayout animationContainer;
   private LoginTask loginListener = new OpenRecommendTask(this);
   private LoginTask logoutListener;
   private String authorTexts[];
   private String itemTitles[];
   private String itemSubtitles[];
   int buttonWidth;
   /**
    * Either 0 or 1. It is drawn in refreshAnimation and chooses the colour table in
    * bindAnimationText.
    */
   int animationMode;
   DisplayMetrics displayMetrics;
   private int randomSeed;
   private LayoutInflater inflater;
   GestureLibrary gestureLibrary;
   /**
    * Points to the most recently constructed view and is cleared in onDestroy.
    */
   private static HotSearchBlockView sInstance;
   private WindowManager.LayoutParams popupLayoutParams;
   CenterMenuView popupMenu;
   ErrorDialogHelper popupLayout;
   ArrayList hotItems;
   ArrayList hotAuthorNames;
   ArrayList hotContentNames;
   String[] contentTexts;
   /**
    * -1 means no load has run yet, 0 means loaded, 1 means failed and 2 means a network request is
    * in flight. onResume and onGestureRecognized do not fetch while it is 2.
    */
   int loadState;
   HotSearchResult searchResult;
   private Handler animationHandler;
   private MenuConfig menuModel;
   private boolean backKeyPressed = false;
   private String defaultChannelId = "0";
   public String navigationChannel = null;
   /**
    * Each network request appends the channel id it was sent for.
    */
   LinkedList pendingRequests = new LinkedList();

   public HotSearchBlockView(SuperAbstractActivity activity) {
      super(activity, activity);
      this.logoutListener = new OpenCommentTask(this);
      this.activity = activity;
      this.inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
      this.displayMetrics = new DisplayMetrics();
      this.activity.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
      sInstance = this;
      // Allows the first refreshAnimation call to start the animation thread.
      this.animating = true;
      ReaderPreferences.init(this.activity);
      // Each array has ten slots, one per animated label. populateTexts fills them, and
      // bindAnimationText reads them by positions 0 to 9.
      this.contentTexts = new String[10];
      this.authorTexts = new String[10];
      this.itemTitles = new String[10];
      this.itemSubtitles = new String[10];
      this.loadState = -1;
      // handleMessage receives the animation frames through this handler, on the looper of the
      // thread that runs this constructor.
      this.animationHandler = new Handler(this);
      this.rootView = (LinearLayout)this.inflater.inflate(R.layout.search_main, null);
      // At this point navigationChannel still holds its field initializer's null, so the block
      // view is built with defaultChannelId.
      if (this.navigationChannel == null || !this.navigationChannel.equalsIgnoreCase("47")) {
         this.searchView = new SearchBlockView(this.activity, this.defaultChannelId ,"SearchMainView");
      } else {
         this.searchView = new SearchBlockView(this.activity, "47" ,"SearchMainView");
      }
      this.searchView.keyWordEdit.setText("");
      this.searchContainer = (LinearLayout)this.rootView.findViewById(R.id.llay_search_main);
      this.searchContainer.addView(this.searchView.getSearchBlockLayout(), 0);
      this.pageIndicator = (PageIndicatorView)this.rootView.findViewById(R.id.search_radiation_indictor);
      // This sets three pages, but onResume cuts the indicator to a single hidden page.
      this.pageIndicator.setPageCount(3);
      this.animationContainer = (RelativeLayout)this.rootView.findViewById(R.id.flay_search_container);
      this.gestureView = (GestureOverlayView)this.rootView.findViewById(R.id.search_gesture_view);
      this.gestureLibrary = GestureLibraries.fromRawResource(this.activity, R.raw.gestures);
      // gestureLoaded records whether the raw gesture library could be read; the listener is
      // attached either way, and the overlay draws no strokes.
      this.gestureLoaded = this.gestureLibrary.load();
      this.gestureView.addOnGesturePerformedListener(new GestureListener(this, (byte)0));
      this.gestureView.setGestureVisible(false);
      this.addView(this.rootView);
      // This call must come after rootView is set. It looks up tabTitleView, which
      // refreshAnimation writes to, and builds textColors, which bindAnimationText indexes.
      this.updateUIResource();
   }

   /**
    * Text longer than five characters is cut to its first five plus an ellipsis, so "abcdefgh"
    * becomes "abcde…". Shorter text and null are returned unchanged.
    */
   private static String truncateText(String text) {
      if (text != null) {
         StringBuffer buffer = new StringBuffer();
         if(text.length()>5) {
        	 text = buffer.append(text.substring(0, 5)).append("…").toString();
         }
      }

      return text;
   }

   /**
    * Does nothing until all three lists are set. For each list it asks RandomUtil.randomIndices
    * for an index order sized to that list and copies the entries at the first ten of those
    * indices. Each item fills itemTitles and itemSubtitles at the same slot.
    */
   final void populateTexts() {
      if (this.hotItems != null && this.hotContentNames != null && this.hotAuthorNames != null) {
         int index;
         int[] order = RandomUtil.randomIndices(this.hotItems.size());

         for (index = 0; index < 10; ++index) {
            this.itemTitles[index] = ((HotSearchItem)this.hotItems.get(order[index])).getTitle();
            this.itemSubtitles[index] = ((HotSearchItem)this.hotItems.get(order[index])).getSubtitle();
         }

         order = RandomUtil.randomIndices(this.hotContentNames.size());

         for (index = 0; index < 10; ++index) {
            this.contentTexts[index] = (String)this.hotContentNames.get(order[index]);
         }

         order = RandomUtil.randomIndices(this.hotAuthorNames.size());

         for (index = 0; index < 10; ++index) {
            this.authorTexts[index] = (String)this.hotAuthorNames.get(order[index]);
         }

      }
   }

   private void bindAnimationText(int position, TextView label) {
      // The label's color depends on its position within the current animation layout.
      int colorIndex = -1;
      // In mode 0, position 9 gets textColors[0] and positions 0 and 6 get textColors[1]. In both
      // modes every position from 0 to 9 maps to one of the four colours.
      if (this.animationMode == 0) {
         switch (position) {
            case 0:
            case 6:
               colorIndex = 1;
               break;
            case 1:
            case 4:
            case 5:
            case 8:
               colorIndex = 3;
               break;
            case 2:
            case 3:
            case 7:
               colorIndex = 2;
               break;
            case 9:
               colorIndex = 0;
               break;
            default:
               break;
         }
      } else if (this.animationMode == 1) {
         switch (position) {
            case 0:
            case 1:
            case 4:
               colorIndex = 3;
               break;
            case 2:
            case 3:
               colorIndex = 2;
               break;
            case 5:
            case 8:
            case 9:
               colorIndex = 1;
               break;
            case 6:
            case 7:
               colorIndex = 0;
         }
      }

      label.setTextColor(this.textColors[colorIndex]);
      // A null slot leaves the label's old text in place, and a contentType other than 0, 1 or 2
      // sets no text.
      if (this.contentType == 0) {
         if (this.contentTexts[position] != null) {
            label.setText(truncateText(this.contentTexts[position]));
         }
      } else if (this.contentType == 1) {
         if (this.authorTexts[position] != null) {
            label.setText(truncateText(this.authorTexts[position]));
         }
      } else if (this.contentType == 2 && this.itemTitles[position] != null) {
         label.setText(truncateText(this.itemTitles[position]));
      }

   }

   /**
    * With fromNetwork false, the cached document is parsed at once. With true, a request is sent
    * and its reply arrives later through requestHandler.
    */
   private void requestHotSearch(boolean fromNetwork) {
      this.needsRefresh = false;
      ResponseDocument cached = HttpUtils.loadDocument(getHotSearchInfo.class, null);
      boolean hasCache;
      if (cached != null) {
         hasCache = true;
      } else {
         hasCache = false;
      }

      // The loading hint shows when there is no cached document, or when the cache is being
      // parsed. A network fetch made while a cached document exists shows no hint.
      if (!hasCache) {
         this.showLoadingHint(this.loadingCallback);
      } else if (!fromNetwork) {
         this.showLoadingHint(this.loadingCallback);
      }

      if (!fromNetwork) {
         HotSearchParser.getInstance();
         this.searchResult = HotSearchParser.parseHotSearch(cached);
         // A null parse result marks the load failed, but it neither hides the hint nor shows the
         // error view.
         if (this.searchResult == null) {
            this.loadState = 1;
         } else {
            this.hotItems = this.searchResult.getItems();
            this.hotAuthorNames = this.searchResult.getTags();
            this.hotContentNames = this.searchResult.getTitles();
            // The order matters here. The lists must be set before populateTexts runs, and the
            // slot arrays filled before refreshAnimation binds them.
            this.hideLoadingHint();
            this.populateTexts();
            this.refreshAnimation();
            this.loadState = 0;
         }
      } else {
         // Marks a request as in flight, so that onResume and onGestureRecognized do not send a
         // second one.
         this.loadState = 2;
         (new HotSearchInfoPresenter(this.activity, this.requestHandler)).sendRequest(new Bundle());
         this.pendingRequests.add(this.defaultChannelId);
      }
   }

   /**
    * A network load gave no usable result: the hint goes and the error view shows.
    */
   final void onLoadFailed() {
      // State 1 is not 2, so the next onResume or reset gesture sends a new request while no lists
      // are loaded.
      this.loadState = 1;
      this.hideLoadingHint();
      this.showErrorView();
   }

   /**
    * A network load filled the keyword lists.
    */
   final void onLoadSucceeded() {
      this.loadState = 0;
      this.hideErrorView();
   }

   /**
    * After the reset gesture, fetches the keywords again when none are loaded and no request is in
    * flight.
    */
   final void onGestureRecognized() {
      if (this.hotItems == null && this.loadState != 2) {
         this.requestHotSearch(true);
      }
   }

   /**
    * Looks up the ten labels again on each call and binds a text and colour to each. When
    * animating is set, it also starts a new ProgressThread that is given animationHandler.
    */
   final void refreshAnimation() {
      this.animationLabel1 = (TextView)this.animationContainer.findViewById(R.id.animation_01);
      this.animationLabel2 = (TextView)this.animationContainer.findViewById(R.id.animation_02);
      this.animationLabel3 = (TextView)this.animationContainer.findViewById(R.id.animation_03);
      this.animationLabel4 = (TextView)this.animationContainer.findViewById(R.id.animation_04);
      this.animationLabel5 = (TextView)this.animationContainer.findViewById(R.id.animation_05);
      this.animationLabel6 = (TextView)this.animationContainer.findViewById(R.id.animation_06);
      this.animationLabel7 = (TextView)this.animationContainer.findViewById(R.id.animation_07);
      this.animationLabel8 = (TextView)this.animationContainer.findViewById(R.id.animation_08);
      this.animationLabel9 = (TextView)this.animationContainer.findViewById(R.id.animation_09);
      this.animationLabel10 = (TextView)this.animationContainer.findViewById(R.id.animation_10);
      // Labels 1 to 9 take positions 1 to 9, and label 10 takes position 0. handleMessage binds
      // its click listeners with the same mapping.
      this.bindAnimationText(1, this.animationLabel1);
      this.bindAnimationText(2, this.animationLabel2);
      this.bindAnimationText(3, this.animationLabel3);
      this.bindAnimationText(4, this.animationLabel4);
      this.bindAnimationText(5, this.animationLabel5);
      this.bindAnimationText(6, this.animationLabel6);
      this.bindAnimationText(7, this.animationLabel7);
      this.bindAnimationText(8, this.animationLabel8);
      this.bindAnimationText(9, this.animationLabel9);
      this.bindAnimationText(0, this.animationLabel10);
      // The texts and colours above are bound before a new mode is drawn here. They therefore
      // follow the mode chosen on the previous call, or 0 on the first call.
      if (this.animating) {
         // Math.random() times 100 truncates to a value from 0 to 99, so the mode is 0 or 1. For
         // example, 0.374 gives a seed of 37 and mode 1.
         this.randomSeed = (int)(Math.random() * (double)100.0F);
         this.animationMode = this.randomSeed % 2;
         this.animationThread = new ProgressThread(this, this.animationHandler);
         this.animationThread.start();
      }

      // A contentType of 2 leaves the tab title and the current page unchanged.
      if (this.contentType == 0) {
         this.tabTitleView.setText(this.activity.getString(R.string.hotcontent));
         this.pageIndicator.setCurrentPage(0);
      } else if (this.contentType == 1) {
         this.tabTitleView.setText(this.activity.getString(R.string.hotauthor));
         this.pageIndicator.setCurrentPage(1);
      }

      if (this.tabTitleLayout != null) {
         this.tabTitleLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.search_tab_bg));
      }

   }

   private void bindClickListener(int position, TextView label) {
      label.setOnClickListener(new KeywordSearchClickListener(this, position));
   }

   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      boolean handled = false;
      // The menu is discarded and rebuilt on every press, so it
      // reflects the current login option.
      if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
         if (this.popupMenu != null) {
            this.popupMenu = null;
         }

         if (this.popupMenu == null) {
            // Any other login option keeps the previous menuType, which starts at 0.
            switch(LoginHelper.getLoginOption()) {
            case OPTION_LOGIN:
               this.menuType = 68;
               break;
            case OPTION_LOGOUT:
               this.menuType = 69;
               break;
            default:
            	break;
            }
            
            this.menuModel = new MenuConfig();
            this.menuModel.loadMenu(this.menuType);
            SuperAbstractActivity hostActivity = this.activity;
            Integer[] menuIcons = this.menuModel.getMenuIcons();
            Integer[] menuTitles = this.menuModel.getMenuTitles();
            Integer[] menuIds = this.menuModel.getMenuIds();
            this.popupMenu = new CenterMenuView(hostActivity, menuIcons, menuTitles, menuIds);
            this.popupMenu.setVisibility(View.VISIBLE);
            switch(LoginHelper.getLoginOption()) {
            case OPTION_LOGIN:
               this.popupMenu.enableItem(0);
               break;
            case OPTION_LOGOUT:
               this.popupMenu.enableItem(0);
               break;
            default:
            	break;
            }
            
            this.windowManager = this.activity.getWindowManager();
            this.popupMenu.setWindowManager(this.windowManager);
            CenterMenuView menuView = this.popupMenu;
            int menuWidth = CenterMenuView.getOrientedSize(this.activity);
            // The width comes from CenterMenuView.getOrientedSize and the height wraps the menu's
            // content. The popup is anchored at the bottom centre of the window.
            this.popupLayoutParams = new WindowManager.LayoutParams(menuWidth, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 1000, 135168, -2);
            this.popupLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            this.popupMenu.setItemClickListener(this.menuItemListener);
         }

         if (this.popupMenu.getParent() == null) {
            this.windowManager.addView(this.popupMenu, this.popupLayoutParams);
         }

         handled = true;
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
         // Back events always stop here and never reach super.dispatchKeyEvent. The press sets
         // backKeyPressed, and the release clears it and returns true in either case.
         this.backKeyPressed = true;
         handled = true;
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
         if (this.backKeyPressed) {
            this.backKeyPressed = false;
            return true;
         }

         handled = true;
      } else {
         handled = super.dispatchKeyEvent(event);
      }

      return handled;
   }

   @Override
   public final boolean handleMessage(Message msg) {
      // The height is rounded down to an even number, for example 401 to 400, before it is split
      // into eighths or halves below.
      int height = this.gestureView.getHeight();
      if (height % 2 != 0) {
         height--;
      }
      this.animating = false;
      Bundle data = msg.getData();
      // buttonWidth is a tenth of the screen width and serves as the time of the final frame. For
      // example, 480 px gives 48, and only the message with time 48 sets animating so that the
      // next refreshAnimation can start another thread.
      this.buttonWidth = this.displayMetrics.widthPixels / 10;
      if (data.getInt("time") == this.buttonWidth) {
         this.animating = true;
      } else {
         this.animating = false;
      }

      int time = data.getInt("time");
      RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)this.animationLabel1.getLayoutParams();
      RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)this.animationLabel2.getLayoutParams();
      RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)this.animationLabel3.getLayoutParams();
      RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams)this.animationLabel4.getLayoutParams();
      RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams)this.animationLabel5.getLayoutParams();
      RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams)this.animationLabel6.getLayoutParams();
      RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams)this.animationLabel7.getLayoutParams();
      RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams)this.animationLabel8.getLayoutParams();
      RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams)this.animationLabel9.getLayoutParams();
      RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams)this.animationLabel10.getLayoutParams();
      int textSize = (int)this.animationLabel1.getTextSize();
      int centerX = this.displayMetrics.widthPixels / 2;
      // Moves the keyword labels to their positions for the current animation frame.
      switch(msg.what) {
      // Layout 0 spreads the labels out from the centre. x moves by a multiple of time, and y by
      // stepY*time/buttonWidth times a row factor, with the division done before the multiply. For
      // example, with height 400, width 480, textSize 20 and time 24: centerY is 200, stepY is 50
      // and 50*24/48 is 25, so label 1 sits at left 240-20-24=196 and top 200-25*4=100.
      case 0: {
         int centerY = height * 4 / 8;
         int stepY = height / 8;
         params1.setMargins(centerX - textSize - time * 1, centerY - stepY * time / this.buttonWidth * 4, params1.rightMargin, params1.bottomMargin);

         params2.setMargins(centerX - textSize - time * 3, centerY - stepY * time / this.buttonWidth * 3, params2.rightMargin, params2.bottomMargin);

         params3.setMargins(centerX - textSize + time * 2, centerY - stepY * time / this.buttonWidth * 3, params3.rightMargin, params3.bottomMargin);

         params4.setMargins(centerX - textSize - time * 2, centerY - stepY * time / this.buttonWidth * 2, params4.rightMargin, params4.bottomMargin);

         params5.setMargins(centerX - textSize - time * 4, centerY - stepY * time / this.buttonWidth * 1, params5.rightMargin, params5.bottomMargin);

         params6.setMargins(centerX - textSize + time * 5 / 2, centerY - stepY * time / this.buttonWidth * 1, params6.rightMargin, params6.bottomMargin);

         params7.setMargins(centerX - textSize - time * 1 / 2, stepY * time / this.buttonWidth * 0 + centerY, params7.rightMargin, params7.bottomMargin);

         params8.setMargins(centerX - textSize - time * 7 / 2, stepY * time / this.buttonWidth * 1 + centerY, params8.rightMargin, params8.bottomMargin);

         params9.setMargins(centerX - textSize + time * 3 / 2, stepY * time / this.buttonWidth * 1 + centerY, params9.rightMargin, params9.bottomMargin);

         params10.setMargins(centerX - textSize - time * 3 / 2, stepY * time / this.buttonWidth * 2 + centerY, params10.rightMargin, params10.bottomMargin);

         this.animationLabel1.setLayoutParams(params1);
         this.animationLabel2.setLayoutParams(params2);
         this.animationLabel3.setLayoutParams(params3);
         this.animationLabel4.setLayoutParams(params4);
         this.animationLabel5.setLayoutParams(params5);
         this.animationLabel6.setLayoutParams(params6);
         this.animationLabel7.setLayoutParams(params7);
         this.animationLabel8.setLayoutParams(params8);
         this.animationLabel9.setLayoutParams(params9);
         this.animationLabel10.setLayoutParams(params10);
         break;
      }
      // Layout 1 slides the labels inward. offset = buttonWidth - time shrinks to 0 as time
      // reaches buttonWidth, which leaves each label at its resting spot. For example, label 1
      // rests at left centerX*2/3, which is 160 on a 480 px screen, and top 3.
      case 1: {
         int halfHeight = height / 2;
         int offset = this.buttonWidth - time;
         params1.setMargins(centerX * 2 / 3 - offset * 5, 3, params1.rightMargin, params1.bottomMargin);

         params2.setMargins(centerX / 2 - offset * 4, halfHeight / 4 - offset * 3 + 4, params2.rightMargin, params2.bottomMargin);

         params3.setMargins(offset * 8 + centerX, halfHeight / 3 - offset * 4 + textSize - 4, params3.rightMargin, params3.bottomMargin);

         params4.setMargins(centerX / 4 - offset * 2, halfHeight / 2 - offset * 4 + textSize / 2, params4.rightMargin, params4.bottomMargin);

         params5.setMargins(textSize * 2 + centerX + offset * 5, halfHeight / 2 - offset * 5 + textSize, params5.rightMargin, params5.bottomMargin);

         params6.setMargins(centerX * 4 / 5 + offset - textSize * 4 / 5, halfHeight * 5 / 6 - offset * 8, params6.rightMargin, params6.bottomMargin);

         params7.setMargins(centerX / 2 + textSize - offset * 5, offset * 6 + halfHeight, params7.rightMargin, params7.bottomMargin);

         params8.setMargins(offset * 8 + centerX, halfHeight * 6 / 5 + offset * 4 + 7, params8.rightMargin, params8.bottomMargin);

         params9.setMargins(centerX / 2 + offset * 2, halfHeight * 3 / 2 + offset * 3, params9.rightMargin, params9.bottomMargin);

         params10.setMargins(centerX * 3 / 2 - textSize * 3 / 2 - offset * 2, halfHeight * 7 / 4 - textSize + offset * 2, params10.rightMargin, params10.bottomMargin);

         this.animationLabel1.setLayoutParams(params1);
         this.animationLabel2.setLayoutParams(params2);
         this.animationLabel3.setLayoutParams(params3);
         this.animationLabel4.setLayoutParams(params4);
         this.animationLabel5.setLayoutParams(params5);
         this.animationLabel6.setLayoutParams(params6);
         this.animationLabel7.setLayoutParams(params7);
         this.animationLabel8.setLayoutParams(params8);
         this.animationLabel9.setLayoutParams(params9);
         this.animationLabel10.setLayoutParams(params10);
         break;
      }
      // Other msg.what values move no label, but the listeners are still rebound below.
      default:
         break;
      }

      // The listeners are rebound on every frame with the same position mapping as
      // refreshAnimation, so a tap on label 10 passes position 0.
      this.bindClickListener(1, this.animationLabel1);
      this.bindClickListener(2, this.animationLabel2);
      this.bindClickListener(3, this.animationLabel3);
      this.bindClickListener(4, this.animationLabel4);
      this.bindClickListener(5, this.animationLabel5);
      this.bindClickListener(6, this.animationLabel6);
      this.bindClickListener(7, this.animationLabel7);
      this.bindClickListener(8, this.animationLabel8);
      this.bindClickListener(9, this.animationLabel9);
      this.bindClickListener(0, this.animationLabel10);
      // Returning false lets the Handler's own handleMessage run as well, and for a plain Handler
      // that does nothing.
      return false;
   }

   @Override
   public final boolean handleResult(int result) {
      // Reports every result as handled, whatever its value.
      return true;
   }

   @Override
   public final boolean onContextItemSelected(MenuItem item) {
      return false;
   }

   @Override
   public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
   }

   @Override
   public final void onDestroy() {
      // The static reference is cleared first, so it no longer points to this destroyed view.
      sInstance = null;
      if (this.popupMenu != null) {
         this.popupMenu.release();
         this.popupMenu = null;
      }

      if (this.menuModel != null) {
         this.menuModel.clearMenus();
         this.menuModel = null;
      }

      if (this.popupMenu != null) {
         this.popupMenu.release();
      }

      this.popupMenu = null;
      if (this.menuModel != null) {
         this.menuModel.clearMenus();
      }

      this.menuModel = null;
      if (this.popupLayoutParams != null) {
         this.popupLayoutParams = null;
      }

      if (this.searchResult != null) {
         this.searchResult = null;
      }

      if (this.windowManager != null) {
         this.windowManager = null;
      }

      // ErrorDialogHelper.release is static and is called only when a dialog helper has been set.
      if (this.popupLayout != null) {
         ErrorDialogHelper dialogHelper = this.popupLayout;
         ErrorDialogHelper.release();
      }

      this.popupLayout = null;
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.hideCancelView();
      // Sets the stored search type that TabSelectClickListener compares against entitybook.
      ReaderPreferences.setSearchType("entitybook");
      ReaderPreferences.commit();
      if (this.pageIndicator != null) {
         this.pageIndicator.setPageCount(1);
         this.pageIndicator.setCurrentPage(0);
         this.pageIndicator.setVisibility(View.GONE);
      }

      // Every resume returns to content names and rebuilds the labels from the current lists.
      // populateTexts does nothing while the lists are unloaded, and refreshAnimation then binds
      // whatever the slot arrays already hold.
      if (this.contentType != 0) {
         this.contentType = 0;
      }

      this.populateTexts();
      this.refreshAnimation();
      // A search type of 6 is turned back to 3, the value TabSelectClickListener picks for
      // entitybook.
      if (this.searchView.searchType == 6) {
         this.searchView.searchType = 3;
      }

      // Fetches only when nothing is loaded and no request is in flight, that is, when loadState
      // is not 2.
      if (this.hotItems == null && this.loadState != 2) {
         this.requestHotSearch(true);
      }

   }

   @Override
   public final void onStop() {
   }

   @Override
   public final void sendRequest() {
      // Always fetches from the network and never parses the cache.
      this.requestHotSearch(true);
   }

   @Override
   public final void updateUIResource() {
      // The tab views are skipped when rootView is null, but the colours are still rebuilt.
      if (this.rootView != null) {
         this.tabTitleView = (TextView)this.rootView.findViewById(R.id.tv_search_tab_name);
         this.tabTitleView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.block_title_bg));
         this.tabTitleView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
         this.tabTitleContainer = (RelativeLayout)this.rootView.findViewById(R.id.search_tab_name_relativeLayout);
         this.tabTitleContainer.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
         this.tabTitleLayout = (LinearLayout)this.rootView.findViewById(R.id.tv_search_tab_name_linearlayout);
         this.tabTitleLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.search_tab_bg));
      }

      // This order fixes the indices bindAnimationText uses: text1 is colour 0, and so on up to
      // text4 as colour 3.
      this.textColors = new int[]{SkinManager.getColor(R.color.search_main_view_text1), SkinManager.getColor(R.color.search_main_view_text2), SkinManager.getColor(R.color.search_main_view_text3), SkinManager.getColor(R.color.search_main_view_text4)};
   }
}
