package com.elvovex;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040001;
        public static final int darkGrayishRed=0x7f040005;
        public static final int gray=0x7f040004;
        public static final int gray_text=0x7f040006;
        public static final int gray_veryLight=0x7f040007;
        public static final int text_color=0x7f04000a;
        public static final int text_lightColor=0x7f040009;
        public static final int themeDarkColor=0x7f040003;
        public static final int themeLightColor=0x7f040002;
        public static final int transparent=0x7f040008;
        public static final int white=0x7f040000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int textsize_large=0x7f050005;
        public static final int textsize_largest=0x7f050006;
        public static final int textsize_medium=0x7f050004;
        public static final int textsize_small=0x7f050003;
        public static final int textsize_smallest=0x7f050002;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int back_btn=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int cancel_icon=0x7f020003;
        public static final int close=0x7f020004;
        public static final int completed_icon=0x7f020005;
        public static final int email_icon=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int item_left_img=0x7f020008;
        public static final int leftimage_person=0x7f020009;
        public static final int logo=0x7f02000a;
        public static final int logout_icon=0x7f02000b;
        public static final int membership_icon=0x7f02000c;
        public static final int mobile_icon=0x7f02000d;
        public static final int password_icon=0x7f02000e;
        public static final int pending_icon=0x7f02000f;
        public static final int person_left_image=0x7f020010;
        public static final int pic=0x7f020011;
        public static final int plus_icon=0x7f020012;
        public static final int plus_new=0x7f020013;
        public static final int profile=0x7f020014;
        public static final int splash=0x7f020015;
        public static final int unknown_person=0x7f020016;
        public static final int unknown_person_large=0x7f020017;
        public static final int unknown_person_small=0x7f020018;
    }
    public static final class id {
        public static final int button_diagnostic=0x7f08000a;
        public static final int button_hospital=0x7f08000b;
        public static final int button_login=0x7f080017;
        public static final int button_no=0x7f080013;
        public static final int button_pharmacy=0x7f08000c;
        public static final int button_register=0x7f080018;
        public static final int button_sendPwd=0x7f080027;
        public static final int button_submit=0x7f080024;
        public static final int button_yes=0x7f080012;
        public static final int container=0x7f08001a;
        public static final int editText_email=0x7f080022;
        public static final int editText_memberId=0x7f080020;
        public static final int editText_mobileNo=0x7f080023;
        public static final int editText_mobileNumber=0x7f080015;
        public static final int editText_name=0x7f080021;
        public static final int editText_password=0x7f080016;
        public static final int imageView_backButton=0x7f080002;
        public static final int imageView_closePopup=0x7f080026;
        public static final int imageView_diagHist_leftImg=0x7f080028;
        public static final int imageView_logo=0x7f080014;
        public static final int imageView_logout=0x7f080007;
        public static final int imageView_plusRequest=0x7f080003;
        public static final int imageView_profilePic=0x7f080006;
        public static final int imageView_profilePic1=0x7f08001d;
        public static final int imageView_splash=0x7f08001b;
        public static final int imageView_status=0x7f08002c;
        public static final int linearLayout_actionBar=0x7f080001;
        public static final int linearLayout_threeBtn=0x7f080009;
        public static final int listView_diagnosticItem=0x7f080004;
        public static final int listView_pharmecyItems=0x7f08001c;
        public static final int progress=0x7f080008;
        public static final int progressBar=0x7f080000;
        public static final int relativeLayout_headerAB=0x7f080005;
        public static final int relativeLayout_status=0x7f080029;
        public static final int textView_alreadyRegister=0x7f080025;
        public static final int textView_dialogDescription=0x7f080011;
        public static final int textView_dialogTitle=0x7f080010;
        public static final int textView_forgotPwd=0x7f080019;
        public static final int textView_memberId=0x7f08001f;
        public static final int textView_memberName=0x7f08001e;
        public static final int textView_membershipId=0x7f08000f;
        public static final int textView_name=0x7f08000e;
        public static final int textView_welcome=0x7f08000d;
        public static final int textview_dateTime=0x7f08002b;
        public static final int textview_requestName=0x7f08002a;
        public static final int textview_status=0x7f08002d;
    }
    public static final class layout {
        public static final int action_progressbar=0x7f030000;
        public static final int activity_diagnostic=0x7f030001;
        public static final int activity_home=0x7f030002;
        public static final int activity_hospital=0x7f030003;
        public static final int activity_login=0x7f030004;
        public static final int activity_main=0x7f030005;
        public static final int activity_pharmacy=0x7f030006;
        public static final int activity_profile=0x7f030007;
        public static final int activity_register=0x7f030008;
        public static final int confirmation_dialog=0x7f030009;
        public static final int dialog_forgot_pass=0x7f03000a;
        public static final int item_diagnostic_history=0x7f03000b;
    }
    public static final class string {
        public static final int action_settings=0x7f060002;
        public static final int app_name=0x7f060000;
        public static final int forgotpwd_text_string=0x7f060003;
        public static final int hello_world=0x7f060001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int TransparentProgressDialog=0x7f070002;
    }
}
