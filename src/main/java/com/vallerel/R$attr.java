/*
 * Names attribute IDs as compile-time int constants sharing the 0x7f04 prefix, read statically
 * with each value inlined into callers. The list follows ASCII name order, so capitalised names
 * come before lowercase ones and the values rise down the file.
 */
package com.vallerel;

public final class R$attr {
	/**
	 * Private and uncalled here, so no instance ever exists.
	 */
	private R$attr() {}

	/**
	 * HomeRedButtonIcon takes 0x7f040000, the lowest value in the class, because uppercase letters
	 * sort before lowercase.
	 */
	public static final int HomeRedButtonIcon = 0x7f040000;
	public static final int HomeRedButtonText = 0x7f040001;
	public static final int HomeRedButtonTextSize = 0x7f040002;
	public static final int autoSizeText = 0x7f040059;
	public static final int body = 0x7f04008d;
	public static final int bottomBarIconIcon = 0x7f040093;
	public static final int bottomBarIconSize = 0x7f040094;
	public static final int bottomBarIconText = 0x7f040095;
	public static final int bottomBarIconTextSize = 0x7f040096;
	public static final int childAspectRatio = 0x7f040104;
	public static final int collapseAnimationTime = 0x7f040130;
	/**
	 * columns (0x7f04017a) and numColumns (0x7f04040d) are separate constants; swapping them still
	 * compiles but refers to a different attribute.
	 */
	public static final int columns = 0x7f04017a;
	public static final int enableCollapse = 0x7f040204;
	public static final int expandAnimationTime = 0x7f040222;
	public static final int fontType = 0x7f040275;
	public static final int header = 0x7f040286;
	public static final int horizontalSpacing = 0x7f04029d;
	public static final int iconTextIcon = 0x7f0402a6;
	public static final int iconTextMargin = 0x7f0402a7;
	public static final int iconTextText = 0x7f0402a8;
	public static final int iconTextTextAlignLeft = 0x7f0402a9;
	public static final int iconTextTextColor = 0x7f0402aa;
	public static final int iconTextTextSize = 0x7f0402ab;
	public static final int iconTitleDescriptionDescription = 0x7f0402ae;
	public static final int iconTitleDescriptionIcon = 0x7f0402af;
	public static final int indicatorColor = 0x7f0402c2;
	public static final int labelArrowFieldLabel = 0x7f0402f5;
	public static final int labelArrowFieldTextColor = 0x7f0402f6;
	/**
	 * labelCheckBox_Text sits before labelCheckBox_checked because 'T' sorts before 'c' in ASCII;
	 * the two values differ by one.
	 */
	public static final int labelCheckBox_Text = 0x7f0402f8;
	public static final int labelCheckBox_checked = 0x7f0402f9;
	public static final int labelSpinnerLabel = 0x7f0402fa;
	public static final int labelSpinnerValue = 0x7f0402fb;
	public static final int labelTextFieldEnabled = 0x7f0402fd;
	public static final int labelTextFieldHint = 0x7f0402fe;
	public static final int labelTextFieldInputType = 0x7f0402ff;
	public static final int labelTextFieldLabel = 0x7f040300;
	public static final int labelTextFieldMaxLength = 0x7f040301;
	public static final int labelTextFieldValue = 0x7f040302;
	/**
	 * maxHeight, maxWidth, minHeight and minWidth are four distinct, non-adjacent values, so none
	 * can be computed from another.
	 */
	public static final int maxHeight = 0x7f0403b8;
	public static final int maxWidth = 0x7f0403bd;
	public static final int minHeight = 0x7f0403c5;
	public static final int minWidth = 0x7f0403c9;
	public static final int numColumns = 0x7f04040d;
	public static final int paymentType = 0x7f040434;
	public static final int showAddToOrder = 0x7f0404b9;
	public static final int showHome = 0x7f0404be;
	public static final int showLogo = 0x7f0404bf;
	public static final int showSave = 0x7f0404c3;
	public static final int startCollapsed = 0x7f0404f5;
	/**
	 * verticalSpacing holds the highest value here, 0x7f0405ff.
	 */
	public static final int verticalSpacing = 0x7f0405ff;

}
