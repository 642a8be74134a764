package com.telbelio.customlibrary;

/**
 * Resource ids the library uses, grouped by type.
 */
public final class AppResources {

    public static final class LayoutIds {
        public static final int dialog_white_default = R.layout.dialog_white_default;
        public static final int touchimageview_multiple = R.layout.touchimageview_multiple;
        public static final int toast = R.layout.toast;
        public static final int view_tips_loading2 = R.layout.view_tips_loading2;
        public static final int customplugin_activity_album = R.layout.customplugin_activity_album;
        public static final int customplugin_line_album_item = R.layout.customplugin_line_album_item;
        public static final int customplugin_rel_pop_album = R.layout.customplugin_rel_pop_album;
        public static final int customplugin_rel_photo_imageview_item = R.layout.customplugin_rel_photo_imageview_item;
        public static final int activity_chose = R.layout.activity_chose;
        public static final int customplugin_item_popupwindows_two = R.layout.customplugin_item_popupwindows_two;
        public static final int img_item = R.layout.img_item;
        public static final int activity_video_play = R.layout.activity_video_play;
        public static final int customplugin_refresh_header = R.layout.customplugin_refresh_header;
        public static final int customplugin_refresh_footer = R.layout.customplugin_refresh_footer;
    }

    public static final class ViewIds {
        public static final int tv_title = R.id.tv_title;
        public static final int tv_desc = R.id.tv_desc;
        public static final int btn_cancle = R.id.btn_cancle;
        public static final int btn_sure = R.id.btn_sure;
        public static final int viewpager_photo = R.id.viewpager_photo;
        public static final int tv_position = R.id.tv_position;
        public static final int toast_msg = R.id.toast_msg;
        public static final int tips_loading_msg = R.id.tips_loading_msg;
        public static final int grid_photo = R.id.grid_photo;
        public static final int tv_album = R.id.tv_album;
        public static final int tv_back_album = R.id.tv_back_album;
        public static final int img_buckt = R.id.img_buckt;
        public static final int tv_bucktname = R.id.tv_bucktname;
        public static final int tv_count = R.id.tv_count;
        public static final int listview = R.id.listview;
        public static final int img_item1 = R.id.img_item1;
        public static final int item_popupwindows_camera = R.id.item_popupwindows_camera;
        public static final int item_popupwindows_Photo = R.id.item_popupwindows_Photo;
        public static final int item_popupwindows_cancel = R.id.item_popupwindows_cancel;
        public static final int item_popupwindows_recoder = R.id.item_popupwindows_recoder;
        public static final int item_popupwindows_video = R.id.item_popupwindows_video;
        public static final int item_popupwindows_file = R.id.item_popupwindows_file;
        public static final int line_tackpicture = R.id.line_tackpicture;
        public static final int line_image = R.id.line_image;
        public static final int line_recoder = R.id.line_recoder;
        public static final int line_video = R.id.line_video;
        public static final int video_view = R.id.video_view;
        public static final int pro_bar = R.id.pro_bar;
        public static final int img_back = R.id.img_back;
        public static final int header_content = R.id.header_content;
        public static final int rl_load_content = R.id.rl_load_content;
        public static final int tv_refresh_state = R.id.tv_refresh_state;
        public static final int tv_load_state = R.id.tv_load_state;
    }

    public static final class StyleIds {
        public static final int dialog_white = R.style.dialog_white;
        public static final int dialog_loading = R.style.dialog_loading;
        public static final int dialog_imgshow = R.style.dialog_imgshow;
    }

    public static final class DrawableIds {
        public static final int btn_dialog_bottom_selector = R.drawable.btn_dialog_bottom_selector;
        public static final int testpause = R.drawable.testpause;
    }

    public static final class AnimIds {
        public static final int customplugin_activity_translate_in = R.anim.customplugin_activity_translate_in;
        public static final int customplugin_activity_translate_out = R.anim.customplugin_activity_translate_out;
    }
}
