package com.vallerel;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 0x7f170002;
        public static final int preference = 0x7f170003;
        public static final int remote_config_defaults = 0x7f170004;
        public static final int shortcuts = 0x7f170005;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] AspectGrid = {0x7f040104, 0x7f04029d, 0x7f04040d, 0x7f0405ff};
        public static final int AspectGrid_childAspectRatio = 0;
        public static final int AspectGrid_horizontalSpacing = 1;
        public static final int AspectGrid_numColumns = 2;
        public static final int AspectGrid_verticalSpacing = 3;

        public static final int[] BlocksLayout = {0x7f04017a};
        public static final int BlocksLayout_columns = 0;

        public static final int[] BottomBarIconView = {0x7f040093, 0x7f040094, 0x7f040095, 0x7f040096};
        public static final int BottomBarIconView_bottomBarIconIcon = 0;
        public static final int BottomBarIconView_bottomBarIconSize = 1;
        public static final int BottomBarIconView_bottomBarIconText = 2;
        public static final int BottomBarIconView_bottomBarIconTextSize = 3;

        public static final int[] BraintreePaymentView = {0x7f040434};
        public static final int BraintreePaymentView_paymentType = 0;

        public static final int[] CollapsibleCardView = {
                0x7f04008d,
                0x7f040130,
                0x7f040204,
                0x7f040222,
                0x7f040286,
                0x7f0404f5
        };
        public static final int CollapsibleCardView_body = 0;
        public static final int CollapsibleCardView_collapseAnimationTime = 1;
        public static final int CollapsibleCardView_enableCollapse = 2;
        public static final int CollapsibleCardView_expandAnimationTime = 3;
        public static final int CollapsibleCardView_header = 4;
        public static final int CollapsibleCardView_startCollapsed = 5;

        public static final int[] CompoundButton = {0x01010107, 0x7f0400b0, 0x7f0400ba, 0x7f0400bb};
        public static final int CompoundButton_android_button = 0;
        public static final int CompoundButton_buttonCompat = 1;
        public static final int CompoundButton_buttonTint = 2;
        public static final int CompoundButton_buttonTintMode = 3;

        public static final int[] HomeRedButton = {0x7f040000, 0x7f040001, 0x7f040002};
        public static final int HomeRedButton_HomeRedButtonIcon = 0;
        public static final int HomeRedButton_HomeRedButtonText = 1;
        public static final int HomeRedButton_HomeRedButtonTextSize = 2;

        public static final int[] IconTextView = {
                0x7f0402a6,
                0x7f0402a7,
                0x7f0402a8,
                0x7f0402a9,
                0x7f0402aa,
                0x7f0402ab
        };
        public static final int IconTextView_iconTextIcon = 0;
        public static final int IconTextView_iconTextMargin = 1;
        public static final int IconTextView_iconTextText = 2;
        public static final int IconTextView_iconTextTextAlignLeft = 3;
        public static final int IconTextView_iconTextTextColor = 4;
        public static final int IconTextView_iconTextTextSize = 5;

        public static final int[] IconTitleDescriptionView = {0x7f0402ae, 0x7f0402af};
        public static final int IconTitleDescriptionView_iconTitleDescriptionDescription = 0;
        public static final int IconTitleDescriptionView_iconTitleDescriptionIcon = 1;

        public static final int[] LabelArrowView = {0x7f0402f5, 0x7f0402f6};
        public static final int LabelArrowView_labelArrowFieldLabel = 0;
        public static final int LabelArrowView_labelArrowFieldTextColor = 1;

        public static final int[] LabelCheckBoxView = {0x7f0402f8, 0x7f0402f9};
        public static final int LabelCheckBoxView_labelCheckBox_Text = 0;
        public static final int LabelCheckBoxView_labelCheckBox_checked = 1;

        public static final int[] LabelSpinnerFieldView = {0x7f0402fa, 0x7f0402fb};
        public static final int LabelSpinnerFieldView_labelSpinnerLabel = 0;
        public static final int LabelSpinnerFieldView_labelSpinnerValue = 1;

        public static final int[] LabelTextFieldView = {
                0x01010264,
                0x7f0402fd,
                0x7f0402fe,
                0x7f0402ff,
                0x7f040300,
                0x7f040301,
                0x7f040302
        };
        public static final int LabelTextFieldView_android_imeOptions = 0;
        public static final int LabelTextFieldView_labelTextFieldEnabled = 1;
        public static final int LabelTextFieldView_labelTextFieldHint = 2;
        public static final int LabelTextFieldView_labelTextFieldInputType = 3;
        public static final int LabelTextFieldView_labelTextFieldLabel = 4;
        public static final int LabelTextFieldView_labelTextFieldMaxLength = 5;
        public static final int LabelTextFieldView_labelTextFieldValue = 6;

        public static final int[] LoadingIndicatorView = {
                0x7f0402c2,
                0x7f0403b8,
                0x7f0403bd,
                0x7f0403c5,
                0x7f0403c9
        };
        public static final int LoadingIndicatorView_indicatorColor = 0;
        public static final int LoadingIndicatorView_maxHeight = 1;
        public static final int LoadingIndicatorView_maxWidth = 2;
        public static final int LoadingIndicatorView_minHeight = 3;
        public static final int LoadingIndicatorView_minWidth = 4;

        public static final int[] OneDot = {0x7f040275};
        public static final int OneDot_fontType = 0;

        public static final int[] TextView = {0x7f040059};
        public static final int TextView_autoSizeText = 0;

        public static final int[] ToolbarView = {0x7f0404b9, 0x7f0404be, 0x7f0404bf, 0x7f0404c3};
        public static final int ToolbarView_showAddToOrder = 0;
        public static final int ToolbarView_showHome = 1;
        public static final int ToolbarView_showLogo = 2;
        public static final int ToolbarView_showSave = 3;
    }

    public static final class style {
        private style() {
        }

        public static final int AAAText = 0x7f140000;
        public static final int AddCreditCardEditBlock = 0x7f140001;
        public static final int AddCreditCardHintBlock = 0x7f140002;
        public static final int AddGiftCardHintBlock = 0x7f140003;
        public static final int AlertTextEmailStyle = 0x7f140008;
        public static final int Alert_Dialog_Theme = 0x7f140005;
        public static final int AppTheme = 0x7f140013;
        public static final int AppThemeDialog = 0x7f140017;
        public static final int AppTheme_AppBarOverlay = 0x7f140014;
        public static final int AppTheme_PopupOverlay = 0x7f140016;
        public static final int AppToolBar = 0x7f140018;
        public static final int AppToolBarTitleText = 0x7f140019;
        public static final int App_ButtonStyle = 0x7f140012;
        public static final int App_EditTextStyle = 0x7f14001a;
        public static final int BigCardBackgroundStyle = 0x7f140130;
        public static final int BlueButton = 0x7f140131;
        public static final int BlueButtonSharpEdge = 0x7f140132;
        public static final int BottomSheetDialogTheme = 0x7f140133;
        public static final int BottomSheetStyle = 0x7f140134;
        public static final int ButtonStyle = 0x7f1401ec;
        public static final int CardBackgroundStyle = 0x7f1401f0;
        public static final int CartSectionLabelTextStyle = 0x7f1401f4;
        public static final int CharacterCountTextViewStyle = 0x7f1401f5;
        public static final int CheckoutEditText = 0x7f14022f;
        public static final int CheckoutSubHeaderText = 0x7f140230;
        public static final int CheckoutTableText = 0x7f140231;
        public static final int CreditCardExpirationControl = 0x7f140233;
        public static final int DCD2MgDetailsBulletin = 0x7f140234;
        public static final int DCD2MgDetailsText = 0x7f140235;
        public static final int DarkGreyLineDivider = 0x7f140236;
        public static final int DefaultWhiteBlueButtonStyle = 0x7f140237;
        public static final int DialogButtonStyle = 0x7f140239;
        public static final int Dialog_Bypass = 0x7f140238;
        public static final int DividerVerticalGrayStyle = 0x7f14023b;
        public static final int DominosTabs = 0x7f14023c;
        public static final int EditTextUnderLine = 0x7f14023f;
        public static final int FeedbackText = 0x7f140260;
        public static final int FormEditText = 0x7f140263;
        public static final int FullScreen = 0x7f140264;
        public static final int GiftCardEditText = 0x7f140265;
        public static final int GreyLineDivider = 0x7f140266;
        public static final int HomeBackgroundImageStyle = 0x7f140267;
        public static final int IconBackgroundTransparentBlueStyle = 0x7f140268;
        public static final int IconTextViewOrderSettingsStyle = 0x7f140269;
        public static final int ImageButtonQuestionMark = 0x7f14026a;
        public static final int ItemTransparentBlueStyle = 0x7f14026b;
        public static final int ItemWhiteBlueStyle = 0x7f14026c;
        public static final int LabelFieldLabelStyle = 0x7f14026d;
        public static final int LandingFastPathButtonStyle = 0x7f14026e;
        public static final int LandingScreenButtonText = 0x7f14026f;
        public static final int LandingScreenHeaderText = 0x7f140270;
        public static final int LightBlueDividerHorizontalStyle = 0x7f140271;
        public static final int ListItem = 0x7f140272;
        public static final int ListItemDescription = 0x7f140273;
        public static final int ListItemLabel = 0x7f140274;
        public static final int ListViewNormal = 0x7f140275;
        public static final int LoadingIndicatorStyle = 0x7f140276;
        public static final int NavigationTheme = 0x7f14028b;
        public static final int NewHomeScreenButton = 0x7f14028c;
        public static final int NoItems = 0x7f14028d;
        public static final int NotificationTextStyle = 0x7f14028e;
        public static final int NotificationTextStyleTitle = 0x7f14028f;
        public static final int OptOutEdgeToEdgeEnforcement = 0x7f140291;
        public static final int OrderTimingSpinnerStyle = 0x7f140292;
        public static final int PhoneTrackerFormEditText = 0x7f140293;
        public static final int ProductBuilderBlueTextSmall = 0x7f1402c6;
        public static final int ProductBuilderGreyTextSmall = 0x7f1402c7;
        public static final int ProductBuilderItemParent = 0x7f1402c8;
        public static final int ProductBuilderOptionWeight = 0x7f1402c9;
        public static final int ProductBuilderRadioButtonCheese = 0x7f1402ca;
        public static final int ProfileMenu = 0x7f1402cb;
        public static final int ProfiledCheckoutEditText = 0x7f1402cc;
        public static final int RapidPickUp = 0x7f1402cd;
        public static final int RedButton = 0x7f1402ce;
        public static final int RedButtonMaterialDesign = 0x7f1402cf;
        public static final int RedButtonSharpEdge = 0x7f1402d0;
        public static final int SectionLabel = 0x7f1402e2;
        public static final int SignInButtonStyle = 0x7f140321;
        public static final int SplashTheme = 0x7f140322;
        public static final int StJudeUpsellRadioButtonStyle = 0x7f140323;
        public static final int StJudeUpsellTextStyle = 0x7f140324;
        public static final int StoreInfoAddressTextViewStyle = 0x7f140325;
        public static final int StoreListTextViewStyle = 0x7f140326;
        public static final int TableDivider = 0x7f140327;
        public static final int TableStyle = 0x7f140328;
        public static final int TabsTextStyle = 0x7f140329;
        public static final int Theme_AppCompat_Transparent_NoActionBar = 0x7f1403b9;
        public static final int Theme_Transparent = 0x7f140412;
        public static final int TipsLabel = 0x7f140485;
        public static final int TipsTotal = 0x7f140486;
        public static final int TitleBarProgressIndicator = 0x7f140487;
        public static final int ToolBarTheme = 0x7f140488;
        public static final int ToolBarTitleText = 0x7f140489;
        public static final int ToolbarButton = 0x7f14048a;
        public static final int ToolbarStyle = 0x7f14048b;
        public static final int TopShadow = 0x7f14048c;
        public static final int TrackerOptInBlue = 0x7f14048d;
        public static final int TrackerOptInGrey = 0x7f14048e;
        public static final int TrackerStatusTextStyle = 0x7f14048f;
        public static final int UserAccountEditText = 0x7f140490;
        public static final int UserAccountEditTextBlock = 0x7f140491;
        public static final int UserAccountHintBlock = 0x7f140492;
        public static final int UserAccountHintBlockCondensed = 0x7f140493;
        public static final int UserAccountHintBlockCondensedAccountCreation = 0x7f140494;
        public static final int UserAccountHintBlockCondensedAlt = 0x7f140495;
        public static final int UserAccountLineDivider = 0x7f140496;
        public static final int UserAccountText = 0x7f140497;
        public static final int UserAccountUneditableText = 0x7f140498;
        public static final int WhiteBlueButton = 0x7f140499;
    }

    public static final class raw {
        private raw() {
        }

        public static final int bg_home_video = 0x7f120000;
        public static final int bg_home_video_mix_match_new = 0x7f120001;
        public static final int bg_home_video_new = 0x7f120002;
        public static final int dominos_tile_animation = 0x7f120007;
        public static final int nina_invoke = 0x7f12000d;
        public static final int surprise_frees_anim = 0x7f120010;
        public static final int surprise_frees_anim_new = 0x7f120011;
    }
}
