/*
 * Turns a layout resource id plus an inflated view into the matching data binding object for 28
 * layouts of this package. It also answers the reverse lookups that the binding framework asks a
 * mapper for. getDataBinder first converts the resource id into a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/<name>_0" string, and only after that builds the binding class. getLayoutId goes the
 * other way, from tag string to resource id, through InnerLayoutIdLookup. Layouts it does not know
 * give null or 0 instead of an error.
 */
package com.dordelio.ttmic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordelio.ttmic.databinding.DialogAudienceBindingImpl;
import com.dordelio.ttmic.databinding.DialogChoosePushTypeBindingImpl;
import com.dordelio.ttmic.databinding.DialogEditProfileBindingImpl;
import com.dordelio.ttmic.databinding.DialogHostUpBindingImpl;
import com.dordelio.ttmic.databinding.DialogMenuBindingImpl;
import com.dordelio.ttmic.databinding.DialogPostBindingImpl;
import com.dordelio.ttmic.databinding.DialogSettingAudioBindingImpl;
import com.dordelio.ttmic.databinding.DialogSettingBindingImpl;
import com.dordelio.ttmic.databinding.DialogTipOffBindingImpl;
import com.dordelio.ttmic.databinding.DialogUserBindingImpl;
import com.dordelio.ttmic.databinding.ItemAudienceDetailBindingImpl;
import com.dordelio.ttmic.databinding.ItemAvatarBindingImpl;
import com.dordelio.ttmic.databinding.ItemBillBindingImpl;
import com.dordelio.ttmic.databinding.ItemChargeBindingImpl;
import com.dordelio.ttmic.databinding.ItemCommentBindingImpl;
import com.dordelio.ttmic.databinding.ItemFansBindingImpl;
import com.dordelio.ttmic.databinding.ItemFollowBindingImpl;
import com.dordelio.ttmic.databinding.ItemGiftBindingImpl;
import com.dordelio.ttmic.databinding.ItemJudgeBindingImpl;
import com.dordelio.ttmic.databinding.ItemLiveBindingImpl;
import com.dordelio.ttmic.databinding.ItemSingerBindingImpl;
import com.dordelio.ttmic.databinding.ItemSongBindingImpl;
import com.dordelio.ttmic.databinding.ItemSpecialEffectsBindingImpl;
import com.dordelio.ttmic.databinding.ItemVideoBindingImpl;
import com.dordelio.ttmic.databinding.ItemVipBindingImpl;
import com.dordelio.ttmic.databinding.ItemVipTopThreeBindingImpl;
import com.dordelio.ttmic.databinding.TempActivityRoomBindingImpl;
import com.dordelio.ttmic.databinding.WidgetVipBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The only shared state is the static lookup tables. They are filled once during class
 * initialization and only read afterwards, so instances carry no fields of their own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 28 and must stay positive and distinct. getDataBinder treats 0 as
   * "not one of ours" because SparseIntArray.get returns 0 for a missing key, so a constant of 0
   * could never reach its case.
   */
  private static final int LAYOUT_DIALOGAUDIENCE = 1;

  private static final int LAYOUT_DIALOGCHOOSEPUSHTYPE = 2;

  private static final int LAYOUT_DIALOGEDITPROFILE = 3;

  private static final int LAYOUT_DIALOGHOSTUP = 4;

  private static final int LAYOUT_DIALOGMENU = 5;

  private static final int LAYOUT_DIALOGPOST = 6;

  private static final int LAYOUT_DIALOGSETTING = 7;

  private static final int LAYOUT_DIALOGSETTINGAUDIO = 8;

  private static final int LAYOUT_DIALOGTIPOFF = 9;

  private static final int LAYOUT_DIALOGUSER = 10;

  private static final int LAYOUT_ITEMAUDIENCEDETAIL = 11;

  private static final int LAYOUT_ITEMAVATAR = 12;

  private static final int LAYOUT_ITEMBILL = 13;

  private static final int LAYOUT_ITEMCHARGE = 14;

  private static final int LAYOUT_ITEMCOMMENT = 15;

  private static final int LAYOUT_ITEMFANS = 16;

  private static final int LAYOUT_ITEMFOLLOW = 17;

  private static final int LAYOUT_ITEMGIFT = 18;

  private static final int LAYOUT_ITEMJUDGE = 19;

  private static final int LAYOUT_ITEMLIVE = 20;

  private static final int LAYOUT_ITEMSINGER = 21;

  private static final int LAYOUT_ITEMSONG = 22;

  private static final int LAYOUT_ITEMSPECIALEFFECTS = 23;

  private static final int LAYOUT_ITEMVIDEO = 24;

  private static final int LAYOUT_ITEMVIP = 25;

  private static final int LAYOUT_ITEMVIPTOPTHREE = 26;

  private static final int LAYOUT_TEMPACTIVITYROOM = 27;

  /**
   * LAYOUT_WIDGETVIP is the highest code and equals the number of layouts. A new layout would take
   * 29, and the capacities of 28 below are only initial sizes that grow as needed.
   */
  private static final int LAYOUT_WIDGETVIP = 28;

  /**
   * Maps each R.layout id to its local code, and the capacity of 28 matches the number of put
   * calls below. A layout missing from this table is never bound by getDataBinder, even if the
   * switch has a case for it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Each resource id is put once; putting the same id twice would keep only the last code. For
    // example, R.layout.item_gift is stored with code 18.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audience, LAYOUT_DIALOGAUDIENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_push_type, LAYOUT_DIALOGCHOOSEPUSHTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_profile, LAYOUT_DIALOGEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_host_up, LAYOUT_DIALOGHOSTUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_menu, LAYOUT_DIALOGMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_post, LAYOUT_DIALOGPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_setting, LAYOUT_DIALOGSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_setting_audio, LAYOUT_DIALOGSETTINGAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tip_off, LAYOUT_DIALOGTIPOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_user, LAYOUT_DIALOGUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_audience_detail, LAYOUT_ITEMAUDIENCEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_avatar, LAYOUT_ITEMAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bill, LAYOUT_ITEMBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_charge, LAYOUT_ITEMCHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment, LAYOUT_ITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fans, LAYOUT_ITEMFANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_follow, LAYOUT_ITEMFOLLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gift, LAYOUT_ITEMGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_judge, LAYOUT_ITEMJUDGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live, LAYOUT_ITEMLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_singer, LAYOUT_ITEMSINGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_song, LAYOUT_ITEMSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_special_effects, LAYOUT_ITEMSPECIALEFFECTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video, LAYOUT_ITEMVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vip, LAYOUT_ITEMVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vip_top_three, LAYOUT_ITEMVIPTOPTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.temp_activity_room, LAYOUT_TEMPACTIVITYROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_vip, LAYOUT_WIDGETVIP);
  }

  /**
   * Returns the binding for a single-root layout, or null when layoutId is not in the table.
   * Example: R.layout.item_gift gives code 18 and case LAYOUT_ITEMGIFT. A root tagged
   * "layout/item_gift_0" then yields an ItemGiftBindingImpl, and any other non-null tag throws
   * IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key comes back as 0, which the next test uses to reject layouts this mapper does
    // not know.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag comes from the root view passed in. The null check runs before the switch, so a
      // missing tag fails with RuntimeException for every known layout before any per-layout
      // comparison.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls "string".equals(tag), so a tag that is not a String just fails the match
      // and reaches the throw instead of causing a ClassCastException.
      switch(localizedLayoutId) {
        // The tag must match exactly, including the trailing "_0". A tag belonging to another
        // handled layout, such as "layout/dialog_user_0", still throws in this case.
        case  LAYOUT_DIALOGAUDIENCE: {
          if("layout/dialog_audience_0".equals(tag)) {
            return new DialogAudienceBindingImpl(component, view);
          }
          // The message includes the received tag's string form, so the layout the view actually
          // came from can be read off the exception.
          throw new IllegalArgumentException("The tag for dialog_audience is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSEPUSHTYPE: {
          if("layout/dialog_choose_push_type_0".equals(tag)) {
            return new DialogChoosePushTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_push_type is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITPROFILE: {
          if("layout/dialog_edit_profile_0".equals(tag)) {
            return new DialogEditProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGHOSTUP: {
          if("layout/dialog_host_up_0".equals(tag)) {
            return new DialogHostUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_host_up is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMENU: {
          if("layout/dialog_menu_0".equals(tag)) {
            return new DialogMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPOST: {
          if("layout/dialog_post_0".equals(tag)) {
            return new DialogPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_post is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSETTING: {
          if("layout/dialog_setting_0".equals(tag)) {
            return new DialogSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSETTINGAUDIO: {
          if("layout/dialog_setting_audio_0".equals(tag)) {
            return new DialogSettingAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_setting_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTIPOFF: {
          if("layout/dialog_tip_off_0".equals(tag)) {
            return new DialogTipOffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_tip_off is invalid. Received: " + tag);
        }
        // Codes 1 to 10 cover the dialog_ layouts. The order of cases does not affect matching;
        // what matters is that each code has exactly one case.
        case  LAYOUT_DIALOGUSER: {
          if("layout/dialog_user_0".equals(tag)) {
            return new DialogUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_user is invalid. Received: " + tag);
        }
        // Adding a layout takes matching edits in several places: a new code, a put into
        // INTERNAL_LAYOUT_ID_LOOKUP, and a case here. Its tag also has to go into
        // InnerLayoutIdLookup so getLayoutId can find it.
        case  LAYOUT_ITEMAUDIENCEDETAIL: {
          if("layout/item_audience_detail_0".equals(tag)) {
            return new ItemAudienceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_audience_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAVATAR: {
          if("layout/item_avatar_0".equals(tag)) {
            return new ItemAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBILL: {
          if("layout/item_bill_0".equals(tag)) {
            return new ItemBillBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bill is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHARGE: {
          if("layout/item_charge_0".equals(tag)) {
            return new ItemChargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_charge is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMENT: {
          if("layout/item_comment_0".equals(tag)) {
            return new ItemCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFANS: {
          if("layout/item_fans_0".equals(tag)) {
            return new ItemFansBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fans is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLLOW: {
          if("layout/item_follow_0".equals(tag)) {
            return new ItemFollowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_follow is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGIFT: {
          if("layout/item_gift_0".equals(tag)) {
            return new ItemGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_gift is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJUDGE: {
          if("layout/item_judge_0".equals(tag)) {
            return new ItemJudgeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_judge is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIVE: {
          if("layout/item_live_0".equals(tag)) {
            return new ItemLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSINGER: {
          if("layout/item_singer_0".equals(tag)) {
            return new ItemSingerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_singer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSONG: {
          if("layout/item_song_0".equals(tag)) {
            return new ItemSongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_song is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPECIALEFFECTS: {
          if("layout/item_special_effects_0".equals(tag)) {
            return new ItemSpecialEffectsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_special_effects is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEO: {
          if("layout/item_video_0".equals(tag)) {
            return new ItemVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIP: {
          if("layout/item_vip_0".equals(tag)) {
            return new ItemVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIPTOPTHREE: {
          if("layout/item_vip_top_three_0".equals(tag)) {
            return new ItemVipTopThreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vip_top_three is invalid. Received: " + tag);
        }
        // temp_activity_room and widget_vip follow the same tag rule as the others. Nothing in
        // this mapper tells dialogs, items or other roots apart beyond the tag string.
        case  LAYOUT_TEMPACTIVITYROOM: {
          if("layout/temp_activity_room_0".equals(tag)) {
            return new TempActivityRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for temp_activity_room is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETVIP: {
          if("layout/widget_vip_0".equals(tag)) {
            return new WidgetVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_vip is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the code is 0, meaning the layout id is not in the table. Every code from
    // 1 to 28 has a case that either returns or throws.
    return null;
  }

  /**
   * Multi-root variant. It returns null for a null or empty array, and because its switch has no
   * cases, it also returns null for every layout id once the first view's tag has been checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read, and the remaining views in the array are never inspected.
      final Object tag = views[0].getTag();
      // Even though no binding is ever produced here, a known layout whose first view has no tag
      // still throws.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverses the tag checks in getDataBinder. It maps a tag such as "layout/item_vip_0" to
   * R.layout.item_vip, and returns 0 for a null or unrecognised tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key, so the result is kept boxed and tested for null
    // before unboxing to avoid a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name. Only id 0 is known, giving "_all" to match BR._all,
   * and SparseArray.get yields null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of two libraries this module depends on: the androidx.databinding base
   * adapters mapper and one more library mapper. A fresh instance of each is created on every
   * call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 2 fits the two adds that follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new per.aniao.baselib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so its table is built on first access to sKeys rather than when
   * DataBinderMapperImpl loads. Its capacity of 2 is larger than its single entry.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Maps tag strings to layout resource ids for getLayoutId. Its keys are the same 28 strings the
   * switch in getDataBinder expects, so the two must be edited together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Like InnerBrLookup, this table is filled on first use of sKeys. A duplicated key would
      // silently replace the earlier layout id.
      sKeys.put("layout/dialog_audience_0", R.layout.dialog_audience);
      sKeys.put("layout/dialog_choose_push_type_0", R.layout.dialog_choose_push_type);
      sKeys.put("layout/dialog_edit_profile_0", R.layout.dialog_edit_profile);
      sKeys.put("layout/dialog_host_up_0", R.layout.dialog_host_up);
      sKeys.put("layout/dialog_menu_0", R.layout.dialog_menu);
      sKeys.put("layout/dialog_post_0", R.layout.dialog_post);
      sKeys.put("layout/dialog_setting_0", R.layout.dialog_setting);
      sKeys.put("layout/dialog_setting_audio_0", R.layout.dialog_setting_audio);
      sKeys.put("layout/dialog_tip_off_0", R.layout.dialog_tip_off);
      sKeys.put("layout/dialog_user_0", R.layout.dialog_user);
      sKeys.put("layout/item_audience_detail_0", R.layout.item_audience_detail);
      sKeys.put("layout/item_avatar_0", R.layout.item_avatar);
      sKeys.put("layout/item_bill_0", R.layout.item_bill);
      sKeys.put("layout/item_charge_0", R.layout.item_charge);
      sKeys.put("layout/item_comment_0", R.layout.item_comment);
      sKeys.put("layout/item_fans_0", R.layout.item_fans);
      sKeys.put("layout/item_follow_0", R.layout.item_follow);
      sKeys.put("layout/item_gift_0", R.layout.item_gift);
      sKeys.put("layout/item_judge_0", R.layout.item_judge);
      sKeys.put("layout/item_live_0", R.layout.item_live);
      sKeys.put("layout/item_singer_0", R.layout.item_singer);
      sKeys.put("layout/item_song_0", R.layout.item_song);
      sKeys.put("layout/item_special_effects_0", R.layout.item_special_effects);
      sKeys.put("layout/item_video_0", R.layout.item_video);
      sKeys.put("layout/item_vip_0", R.layout.item_vip);
      sKeys.put("layout/item_vip_top_three_0", R.layout.item_vip_top_three);
      sKeys.put("layout/temp_activity_room_0", R.layout.temp_activity_room);
      sKeys.put("layout/widget_vip_0", R.layout.widget_vip);
    }
  }
}
