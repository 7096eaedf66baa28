/*
 * Builds and drives a native challenge screen, submits the user's answer and reports the result or
 * error to the SDK callback. setupChallengeView inflates the layout, fills it from the current
 * session's connection details and UiCustomization, adds the input widgets for the challenge type,
 * and then starts a timer. submitChallenge and the cancel paths show a ProgressDialog2 and do
 * their work on a background thread. That thread posts to a DismissHandler, which closes the
 * dialog on the handler's thread. The dialog, the timer and the moveToastEnabled flag are shared
 * by these paths: a showing dialog holds off the timeout check, and clearing the flag stops the
 * background toast when the user is the one leaving.
 */
package app.state;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import compat.ColorCompat;

import com.nsoftware.ipworks3ds.sdk.R;
import com.nsoftware.ipworks3ds.sdk.core.ClientMultiSelectChallengeListener;
import com.nsoftware.ipworks3ds.sdk.core.ClientOutOfBandChallengeListener;
import com.nsoftware.ipworks3ds.sdk.core.ClientSingleSelectorChallengeListener;
import com.nsoftware.ipworks3ds.sdk.core.SDKToolbarLayout;
import com.nsoftware.ipworks3ds.sdk.customization.LabelCustomization;
import com.nsoftware.ipworks3ds.sdk.customization.TextBoxCustomization;
import com.nsoftware.ipworks3ds.sdk.customization.UiCustomization;
import com.nsoftware.ipworks3ds.sdk.customization.UiCustomization.a_2;
import com.nsoftware.ipworks3ds.sdk.customization.UiCustomization.b_2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import challenge.CompletionListener;

public class ChallengeActivity extends AppCompatActivity implements ComponentCallbacks2
{
  /**
   * One shared LayoutParams instance is set on every radio button, radio group and check box built
   * below, so changing it affects all of them.
   */
  public static LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  /**
   * Radio button ids are this base plus the choice index, so the third choice gets id 5002 with
   * the default value.
   */
  public static int radioIdBase = 5000;

  /**
   * Static bitmap cache shared by every ImageLoadTask started from any instance of this activity;
   * it lives until onTrimMemory clears it.
   */
  public static final Map<String, Bitmap> imageCache = new HashMap<>();

  /**
   * Read once when the class loads and inserted between characters by interleave and by the info
   * label setup.
   */
  public static final String separator = System.getProperty(Messages.fetchString("", 357, 14, 20));

  // ---- overridden fns

  public boolean moveToastEnabled = true;

  /**
   * Any memory trim callback empties the whole image cache, whatever the level, so logos are
   * reloaded on the next screen build.
   */
  @Override
  public void onTrimMemory(int level)
  {
    imageCache.clear();

    super.onTrimMemory(level);
  }

  /**
   * Set by showProgressDialog and cleared only by DismissHandler; while it is non-null and
   * showing, onChallengeTimeout does nothing.
   */
  public ProgressDialog2 dialog;

  /**
   * Runs the timeout check right away on each return to the foreground, so a session that ran out
   * while paused is cancelled without waiting for the next timer tick.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    LogTags sdk = LogTags.getInstance();
    sdk.refresh();
    onChallengeTimeout(this, sdk.session);
  }

  /**
   * Warns the user with a toast when the screen goes to the background, except after submit,
   * cancel or back, which all clear moveToastEnabled first.
   */
  @Override
  public void onPause()
  {
    if(moveToastEnabled)
    {
      Context context = LogTags.getInstance().getContext();
      if(context != null)
      {
        String msg = context.getResources().getString(R.string.app_moved_to_background);
        // An empty string resource turns the toast off.
        if(msg.length() > 0)
        {
          Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
      }
    }

    super.onPause();
  }

  /**
   * Cancelling the timer here stops its task from running the timeout check against an activity
   * that no longer exists.
   */
  @Override
  public void onDestroy()
  {
    if(timer != null)
    {
      timer.cancel();
      timer = null;
    }
    SDKToolbarLayout.A = null;

    super.onDestroy();
  }

  /**
   * super is not called, so the system does not finish the activity here; CancelThread takes over,
   * and the dialog shown first stops the timeout check from starting a second cancel.
   */
  @Override
  public void onBackPressed()
  {
    // Back is treated as a cancel of the challenge

    moveToastEnabled = false;

    showProgressDialog(this);

    CancelThread t = new CancelThread(this, this);
    t.start();
  }

  /**
   * Same steps as the back key, but for any activity passed in; the timeout path and the toolbar
   * cancel listener can reach it.
   */
  public void cancelChallenge(AppCompatActivity activity)
  {
    moveToastEnabled = false;
    showProgressDialog(activity);
    CancelThread t = new CancelThread(this, activity);
    t.start();
  }

  // ---

  public void setupChallengeView(final AppCompatActivity activity, final Context context, View.OnClickListener clickListener)
  {
    // Every failure in the build, including a bad cast of the activity or missing choices, ends in
    // the catch below and is reported through runtimeError instead of being thrown.
    try
    {
      LogTags sdk = LogTags.getInstance();
      sdk.refresh();
      SessionManager2 session = sdk.session;
      ChallengeType challengeType = ChallengeTypeProvider.getType();

      // HTML challenges are not built here
      if(challengeType == ChallengeType.HTML)
      {
        // Returns before the layout is set or the timer is scheduled, so HTML challenges get none
        // of the setup below.
        return;
      }

      // A default UiCustomization is stored back on the singleton, so later calls and other
      // screens see the same instance.
      if(sdk.uiCustomization == null)
      {
        sdk.uiCustomization = new UiCustomization();
      }
      UiCustomization uiCustomization = sdk.uiCustomization;
      LabelCustomization labelCustomization = uiCustomization.b();
      Map<b_2, String> textLabels = labelCustomization.k;

      // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays while
      // challenge data is on screen.
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

      // The content view has to be set before any findViewById call below, since they all look up
      // views of this layout.
      activity.setContentView(R.layout.activity_nsoftwaresdk_listener);

      // Apply theme to the window
      Messages.applyTheme(activity.getWindow(), activity.getIntent());

      // TOOLBAR...
      SDKToolbarLayout.getCancelButton().setOnClickListener(new CancelClickListener(this, activity));

      // ---

      String backgroundColor = uiCustomization.c;
      // The background is only changed when a colour string is set and Messages.parseColor returns
      // a value for it; otherwise the layout default stays.
      if(backgroundColor != null)
      {
        Integer color = Messages.parseColor(backgroundColor);
        if(color != null)
        {
          View checkoutView = activity.findViewById(R.id.checkoutView);
          checkoutView.setBackgroundColor(color);
        }
      }

      // ---

      String psUrl = session.getPrimaryAddress();

      // Logos load on an ImageLoadTask through the shared cache; an empty address leaves the
      // ImageView as the layout defines it.
      final ImageView psImageView = (ImageView)activity.findViewById(R.id.psImage);
      if(psUrl.length() > 0)
      {
        new ImageLoadTask(psImageView, imageCache).execute(psUrl);
      }

      // ---

      String issuerUrl = session.getFallbackAddress();

      final ImageView issuerImageView = (ImageView)activity.findViewById(R.id.issuerImage);
      if(issuerUrl.length() > 0)
      {
        new ImageLoadTask(issuerImageView, imageCache).execute(issuerUrl);
      }

      // ---

      LinearLayout challengeLayout = (LinearLayout)activity.findViewById(R.id.challengeLayout);

      TextView infoHeaderView = (TextView)challengeLayout.findViewById(R.id.infoHeader); // Header Info
      infoHeaderView.setText(session.connection == null ? "" : session.connection.details.getInfoHeader().getValue().toString());
      // Each header setting is first looked up under INFO_HEADER in a per-label map, and the
      // matching single field is used when the map is missing or has no entry.
      HashMap headerValues = labelCustomization.l;
      String headerValue = headerValues == null ? null : (String)headerValues.get(b_2.INFO_HEADER);
      if(headerValue == null)
      {
        headerValue = labelCustomization.d;
      }
      String headerBackground = textLabels == null ? null : textLabels.get(b_2.INFO_HEADER);
      HashMap headerFontNames = labelCustomization.m;
      String headerFontName = headerFontNames == null ? null : (String)headerFontNames.get(b_2.INFO_HEADER);
      if(headerFontName == null)
      {
        headerFontName = labelCustomization.e;
      }
      // The header is styled through applyLabel with explicit values, while the other labels go
      // through applyStyle with their b_2 key.
      int headerTextColor = Messages.getTextColor(labelCustomization, b_2.INFO_HEADER);
      int headerFontSize = labelCustomization.g;
      HashMap headerFontStyles = labelCustomization.o;
      int[] headerStyles = headerFontStyles == null ? null : (int[])headerFontStyles.get(b_2.INFO_HEADER);
      Messages.applyLabel(infoHeaderView, headerValue, headerBackground, headerFontName, headerTextColor, headerFontSize, headerStyles);

      LinearLayout infoTextLayout = (LinearLayout)activity.findViewById(R.id.infoTextLayout);
      TextView infoTextView = (TextView)infoTextLayout.findViewById(R.id.infoText);
      infoTextView.setText(interleave(session.connection == null ? "" : session.connection.details.getInfoText().getValue().toString()));
      Messages.applyStyle(labelCustomization, infoTextView, b_2.INFO_TEXT);

      // Warning Text and Image
      String warningText = session.connection == null ? "" : session.connection.details.getWarning().getValue().toString();
      // With no warning text the warning image is removed from the layout, which is why the OOB
      // branch checks that the image is still there before removing it.
      if(warningText.equals(""))
      {
        ImageView v = (ImageView)activity.findViewById(R.id.warningImage);
        infoTextLayout.removeView(v);
      }

      TextView infoLabelView = (TextView)challengeLayout.findViewById(R.id.infoLabel);
      String infoLabel = session.connection == null ? "" : session.connection.details.getInfoLabel().getValue().toString();
      // An empty info label removes its view altogether instead of showing a blank line.
      if((infoLabel != null) && (infoLabel.length() != 0))
      {
        infoLabelView.setText(infoLabel.replace("", separator));
        Messages.applyStyle(labelCustomization, infoLabelView, b_2.INFO_LABEL);
      }
      else
      {
        challengeLayout.removeView(infoLabelView);
      }

      LinearLayout layout = (LinearLayout)activity.findViewById(R.id.challengeDataLayout);
      // Only one input kind is added to challengeDataLayout, chosen by challenge type; OOB adds no
      // input and may only replace the info text.
      if(challengeType == ChallengeType.TEXT)
      {
        EditText editText = new EditText(context);
        editText.setText("");
        editText.setMaxLines(1);
        editText.setSingleLine();
        editText.setPadding(20, editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
        editText.setBackground(ColorCompat.getDrawable(context, R.drawable.edittext_background));
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HashMap customizationMap = uiCustomization.b;
        // When no text box customization is registered, one is created with e and f set to -1 and
        // stored in the map, so later screens reuse that same object.
        TextBoxCustomization textBoxCustomization = (TextBoxCustomization)customizationMap.get(TextBoxCustomization.class);
        if(textBoxCustomization == null)
        {
          textBoxCustomization = new TextBoxCustomization();
          textBoxCustomization.e = (-1);
          textBoxCustomization.f = (-1);
          customizationMap.put(TextBoxCustomization.class, textBoxCustomization);
        }
        Messages.applyTextBox(textBoxCustomization, editText);
        layout.addView(editText);
      }
      else if(challengeType == ChallengeType.SINGLE_SELECT)
      {
        // The activity must implement ClientSingleSelectorChallengeListener; its b field gets the
        // options holder that the selection is read against.
        ClientSingleSelectorChallengeListener singleListener = (ClientSingleSelectorChallengeListener)activity;
        // ------
        OptionsRequest opts = (session.connection == null ? null : new OptionsRequest(session.connection.details.options, true));
        singleListener.b = new OptionsHolder(opts);
        String[] choices = singleListener.b.getChoices();
        // Null choices abort the whole build through the outer catch, so no empty radio group is
        // shown.
        if(choices == null)
        {
          throw new RuntimeException(Messages.fetchString("", 0, 55, 93));
        }

        // ------

        final RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setLayoutParams(wrapParams);

        Integer color = Messages.parseColor((textLabels == null ? null : textLabels.get(b_2.SELECTION_LIST)));
        if(color != null)
        {
          layout.setBackgroundColor(color);
        }

        // Choices keep their order, and each one's id encodes its index, so for choices {A, B} the
        // ids are 5000 and 5001.
        for(int i = 0; i < choices.length; i++)
        {
          String choice = choices[i];

          RadioButton radioButton = new RadioButton(context);
          radioButton.setLayoutParams(wrapParams);
          radioButton.setText(choice);
          radioButton.setId(radioIdBase + i);
          Messages.applyStyle(labelCustomization, radioButton, b_2.SELECTION_LIST);
          radioGroup.addView(radioButton);
        }
        layout.addView(radioGroup);
      }
      else if(challengeType == ChallengeType.MULTI_SELECT)
      {
        // Same precondition as single select, with the activity cast to
        // ClientMultiSelectChallengeListener.
        ClientMultiSelectChallengeListener mutiListener = (ClientMultiSelectChallengeListener)activity;
        OptionsRequest opts = (session.connection == null ? null : new OptionsRequest(session.connection.details.options, true));
        mutiListener.b = new OptionsHolder(opts);
        String[] choices = mutiListener.b.getChoices();
        if(choices == null)
        {
          throw new RuntimeException(Messages.fetchString("", 55, 55, 104));
        }
        // Check boxes go straight into challengeDataLayout with no group around them, so any
        // number of them can be checked.
        final CheckBox[] checkBoxes = new CheckBox[choices.length];
        for(int i = 0; i < choices.length; i++)
        {
          String choice = choices[i];

          checkBoxes[i] = new CheckBox(context);
          checkBoxes[i].setLayoutParams(wrapParams);
          checkBoxes[i].setText(choice);
          Messages.applyStyle(labelCustomization, checkBoxes[i], b_2.SELECTION_LIST);
          layout.addView(checkBoxes[i]);
        }
        Integer color = Messages.parseColor((textLabels == null ? null : textLabels.get(b_2.SELECTION_LIST)));
        if(color != null)
        {
          layout.setBackgroundColor(color);
        }
      }
      else if(challengeType == ChallengeType.OOB)
      {
        // The OOB text replaces the info text only when the listener's b flag is set and the text
        // is not empty.
        if((((ClientOutOfBandChallengeListener)activity).b))
        {
          String oobText = session.connection == null ? "" : session.connection.details.getOobText().getValue().toString();
          if(oobText.length() > 0)
          {
            infoTextView.setText(interleave(session.connection == null ? "" : session.connection.details.getOobText().getValue().toString()));

            // The warning image may already have been removed above when there was no warning
            // text, so it is looked up before removal.
            if(infoTextLayout.findViewById(R.id.warningImage) != null)
            {
              ImageView warningImage = (ImageView)activity.findViewById(R.id.warningImage);
              infoTextLayout.removeView(warningImage);
            }
          }
        }
      }

      // ---
      Button next = (Button)challengeLayout.findViewById(R.id.submit);

      // OOB screens show the continue label and CONTINUE style on the main button; every other
      // type uses the submit label and SUBMIT style.
      if(challengeType == ChallengeType.OOB)
      {
        next.setText((session.connection == null ? "" : session.connection.details.getContinueLabel().getValue().toString()));
        Messages.applyButtonStyle(uiCustomization.a(a_2.CONTINUE), next);
      }
      else
      {
        next.setText((session.connection == null ? "" : session.connection.details.getSubmitLabel().getValue().toString()));
        Messages.applyButtonStyle(uiCustomization.a(a_2.SUBMIT), next);
      }
      next.setOnClickListener(clickListener);

      Button resend = (Button)challengeLayout.findViewById(R.id.resend);
      String resendLabel = session.connection == null ? "" : session.connection.details.getResendLabel().getValue().toString();
      // Shown only for text challenges that have a non-empty resend label; in every other case the
      // button is removed from its parent.
      if(challengeType == ChallengeType.TEXT && resendLabel.length() > 0)
      {
        // Resend is only offered for text entry
        resend.setText(resendLabel);

        // Display size is compared in pixels; for example 1920x1080 counts as landscape and both
        // buttons get 20 px more margin.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        //if the screen is landscape (width is greater than height) then the resend and submit buttons will be too close together
        //so we add a little margin to them
        if(width > height)
        {
          ViewGroup.MarginLayoutParams resendParams =(ViewGroup.MarginLayoutParams)resend.getLayoutParams();
          resendParams.leftMargin += 20;
          ViewGroup.MarginLayoutParams submitParams =(ViewGroup.MarginLayoutParams)next.getLayoutParams();
          submitParams.rightMargin += 20;
        }
      }
      else
      {
        LinearLayout buttonsLayout = activity.findViewById(R.id.content_submit_buttons);
        buttonsLayout.removeView(resend);
      }

      // The listener is set even when the button was removed; a click submits no data with resend
      // true.
      resend.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          submitChallenge(null, activity, true);
        }
      });
      Messages.applyButtonStyle(uiCustomization.a(a_2.RESEND), resend);

      // The whitelist box is kept only when a label is present; each check change is written to
      // the connection details at once.
      CheckBox wl = (CheckBox) challengeLayout.findViewById(R.id.addWhitelist);
      String whitelistLabel = session.connection == null ? "" : session.connection.details.getWhitelistLabel().getValue().toString();
      if(whitelistLabel.length() > 0)
      {
        wl.setText(session.connection == null ? "" : session.connection.details.getWhitelistLabel().getValue().toString());
        wl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
          {
          try
          {
            if(session.connection != null)
            {
              try
              {
                session.connection.details.setWhitelisted(isChecked);
              }
              catch(DetailsException detailsException)
              {
                throw new CommandException(detailsException);
              }
            }
          }
          catch(CommandException e)
          {
            // A failed write is only printed, so the box can show a state the details did not
            // take.
            e.printStackTrace();
          }
          }
        });
        Messages.applyStyle(labelCustomization, wl, b_2.WHITELIST);
      }
      else
      {
        challengeLayout.removeView(wl);
      }

      LinearLayout whyInfoLayout = (LinearLayout)activity.findViewById(R.id.whyInfoLayout);
      final TextView whyInfoLabel = (TextView)whyInfoLayout.findViewById(R.id.whyInfoLabel);
      final TextView whyInfoText = (TextView)whyInfoLayout.findViewById(R.id.whyInfoText);

      // Passed to setIndicator as the position, where 1 puts the icon on the left, 0 on the right,
      // and any other value removes it.
      final int indicatorSide = uiCustomization.d;
      // Fall back to 30x30 when an indicator is not a bitmap
      Drawable collapseIcon = context.getResources().getDrawable(R.drawable.ipworks3ds_collapse_section_indicator);
      Drawable expandIcon = context.getResources().getDrawable(R.drawable.ipworks3ds_expand_section_indicator);

      // setCompoundDrawables draws with the drawable's own bounds, so bounds have to be set first;
      // a bitmap gives its pixel size, and any other drawable type gets 30x30.
      int collapseIconWidth = 30;
      int collapseIconHeight = 30;
      if(collapseIcon instanceof BitmapDrawable)
      {
        Bitmap imageBitmap =((BitmapDrawable) collapseIcon).getBitmap();
        collapseIconWidth = imageBitmap.getWidth();
        collapseIconHeight = imageBitmap.getHeight();
      }
      int expandIconWidth = 30;
      int expandIconHeight = 30;
      if(expandIcon instanceof BitmapDrawable)
      {
        Bitmap imageBitmap =((BitmapDrawable) expandIcon).getBitmap();
        expandIconWidth = imageBitmap.getWidth();
        expandIconHeight = imageBitmap.getHeight();
      }
      collapseIcon.setBounds(0, 0, collapseIconWidth, collapseIconHeight);
      expandIcon.setBounds(0, 0, expandIconWidth, expandIconHeight);

      String whyInfoLabelText = session.connection == null ? "" : session.connection.details.getWhyInfoLabel().getValue().toString();
      // Each expandable section starts collapsed with the collapse icon; clicking the label
      // switches text visibility and icon between GONE and VISIBLE.
      if(whyInfoLabelText.length() > 0)
      {
        setIndicator(whyInfoLabel, collapseIcon, indicatorSide);
        whyInfoLabel.setText(session.connection == null ? "" : session.connection.details.getWhyInfoLabel().getValue().toString());

        final Drawable collapse = collapseIcon;
        final Drawable expand = expandIcon;

        whyInfoLabel.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            // A view in the INVISIBLE state matches neither branch, so clicks leave it as it is.
            if(whyInfoText.getVisibility() == View.VISIBLE)
            {
              setIndicator(whyInfoLabel, collapse, indicatorSide);
              whyInfoText.setVisibility(View.GONE);
            }
            else if(whyInfoText.getVisibility() == View.GONE)
            {
              setIndicator(whyInfoLabel, expand, indicatorSide);
              whyInfoText.setVisibility(View.VISIBLE);
            }
          }
        });
        whyInfoText.setText(interleave(session.connection == null ? "" : session.connection.details.getWhyInfoText().getValue().toString()));

        whyInfoText.setVisibility(View.GONE);
      }
      else
      {
        // With no label the label and its text are both removed, so no empty header is left
        // behind.
        whyInfoLayout.removeView(whyInfoLabel);
        whyInfoLayout.removeView(whyInfoText);
      }

      TextView expandableInfoLabel = (TextView)whyInfoLayout.findViewById(R.id.expandableInfoLabel);
      final TextView expandableInfoText = (TextView)whyInfoLayout.findViewById(R.id.expandableInfoText);
      String expandableInfoLabelText = session.connection == null ? "" : session.connection.details.getExpandableLabel().getValue().toString();
      if(expandableInfoLabelText.length() > 0)
      {
        setIndicator(expandableInfoLabel, collapseIcon, indicatorSide);
        expandableInfoLabel.setText(session.connection == null ? "" : session.connection.details.getExpandableLabel().getValue().toString());

        final Drawable collapse = collapseIcon;
        final Drawable expand = expandIcon;

        expandableInfoLabel.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            if(expandableInfoText.getVisibility() == View.VISIBLE)
            {
              setIndicator(expandableInfoLabel, collapse, indicatorSide);
              expandableInfoText.setVisibility(View.GONE);
            }
            else if(expandableInfoText.getVisibility() == View.GONE)
            {
              setIndicator(expandableInfoLabel, expand, indicatorSide);
              expandableInfoText.setVisibility(View.VISIBLE);
            }
          }
        });
        expandableInfoText.setText(interleave(session.connection == null ? "" : session.connection.details.getExpandableText().getValue().toString()));

        // Starts hidden, like the why-info text, until the label is clicked.
        expandableInfoText.setVisibility(View.GONE);
        whyInfoLabel.setGravity(Gravity.CENTER_VERTICAL);
        expandableInfoLabel.setGravity(Gravity.CENTER_VERTICAL);
        whyInfoLabel.setCompoundDrawablePadding(20);
        expandableInfoLabel.setCompoundDrawablePadding(20);
      }
      else
      {
        whyInfoLayout.removeView(expandableInfoLabel);
        whyInfoLayout.removeView(expandableInfoText);
      }
      // The four styles are applied even when their views were removed from the layout above.
      Messages.applyStyle(labelCustomization, whyInfoLabel, b_2.WHY_INFO);
      Messages.applyStyle(labelCustomization, whyInfoText, b_2.WHY_INFO_TEXT);
      Messages.applyStyle(labelCustomization, expandableInfoLabel, b_2.EXPANDABLE_INFO);
      Messages.applyStyle(labelCustomization, expandableInfoText, b_2.EXPANDABLE_INFO_TEXT);

      // Keep the soft keyboard hidden when the screen opens
      activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      // The timer starts only after the whole screen has been built without error.
      scheduleRefresh(activity, session);
    }
    catch (Exception e)
    {
      LogTags.getInstance().getCallback().runtimeError(new RuntimeErrorInfo(Messages.fetchString("", 110, 4, 47), Messages.stackTrace(e)));
    }
  }

  // ---- submit, cancel handling

  public void submitChallenge(final String data, final AppCompatActivity activity, final boolean resend)
  {
    // refresh is called before the session is read, so this works on the current SDK session.
    LogTags sdk = LogTags.getInstance();
    sdk.refresh();
    final SessionManager2 session = sdk.session;

    // Buttons are disabled before the background work starts, so a second tap cannot start a
    // second submit while the first is running.
    moveToastEnabled = false;
    LinearLayout challengeLayout = (LinearLayout) activity.findViewById(R.id.challengeLayout);
    if(challengeLayout != null)
    {
      Button next = (Button) challengeLayout.findViewById(R.id.submit);
      if(next != null)
      {
        next.setEnabled(false);
        next.setClickable(false);
      }

      // The resend button exists only for text challenges, so it is only disabled for them.
      if(ChallengeType.TEXT == ChallengeTypeProvider.getType())
      {
        Button resendButton = (Button) challengeLayout.findViewById(R.id.resend);
        if(resendButton != null)
        {
          resendButton.setEnabled(false);
          resendButton.setClickable(false);
        }
      }
    }

    showProgressDialog(activity);

    // The two tracking calls run on the UI thread before the worker thread starts.
    EventTracker.track(4);
    EventTracker.track(1);
    Thread t = new Thread()
    {
      @Override
      public void run()
      {
        try
        {
          // The type is read once, so every later OOB branch in this run uses the same answer.
          boolean isOob = ChallengeType.OOB == ChallengeTypeProvider.getType();

          try
          {
            // OOB marks the session active, resend runs a query, and every other type sends data
            // as the token.
            if(isOob)
            {
              session.setActive(true);
            }
            else if(resend)
            {
              session.query(Messages.fetchString("", 114, 21, 22));
            }
            else
            {
              session.setToken(data);
            }
          }
          catch(CommandException commandException)
          {
            // On failure the dialog is dismissed and the activity stays open, with its buttons
            // still disabled.
            LogTags.getInstance().logError(commandException);
            sendUpdate(ChallengeActivity.this);
            return;
          }

          try
          {
            // validateSession dismisses the dialog and reports the error itself, so this path only
            // has to finish the activity.
            if(! validateSession(handler))
            {
              activity.finish(); // Bail out early, validation already sent an update
              return;
            }
          }
          finally
          {
            // The finally block runs on both success and failure of validation, so the resend
            // follow-up query and setActive(false) always happen once the first step has worked.
            if(resend)
            {
              try
              {
                session.query(Messages.fetchString("", 135, 20, 59));
              }
              catch(Exception exception)
              {
                // ignored
              }
            }
            session.setActive(false);
          }

          // ---- validated
          sendUpdate(ChallengeActivity.this);

          // A missing connection counts as finished, and the result is then built with empty auth
          // data.
          if(session.connection == null || session.connection.details.isReady())
          {
            String endpoint = session.getEndpoint();
            // This local data holds the auth data for the result, not the value submitted as the
            // token.
            String data = session.connection == null ? "" : session.connection.details.getAuthData().getValue().toString();
            ResultCallback callback = LogTags.getInstance().getCallback();
            AuthResult result = new AuthResult(endpoint, data);

            // The listener is optional; a NullPointerException raised while notifying it is
            // logged, and the rest of the run goes on.
            EventTracker.track(1);
            try
            {
              CompletionListener listener = callback.receiver;
              if(listener != null)
              {
                listener.completed(result);
              }
            }
            catch(NullPointerException exception)
            {
              LogTags.getInstance().logMessage(exception.getMessage());
            }

            // OOB finishes only on success; when details are not ready, it starts the error screen
            // and stays open underneath it.
            if(isOob)
            {
              activity.finish();
            }
          }
          else
          {
            Intent intent = Messages.createErrorIntent(activity);
            activity.startActivity(intent);
          }

          // Non-OOB challenges always finish here, whether the result was delivered or the error
          // screen was started.
          if (!isOob) {
            activity.finish();
          }
        }
        catch (Exception e)
        {
          // Any other exception on the worker thread is turned into a runtimeError callback, so
          // nothing escapes the thread uncaught.
          LogTags.getInstance().getCallback().runtimeError(new RuntimeErrorInfo(Messages.fetchString("", 155, 4, 92), Messages.stackTrace(e)));
        }
      }
    };
    t.start();
  }

  // ---- progress dialog handling

  public static class DismissHandler extends Handler
  {
    /**
     * The activity is held weakly so that queued messages do not keep a destroyed activity alive;
     * a collected activity makes the message do nothing.
     */
    public WeakReference<ChallengeActivity> activityRef;

    public DismissHandler(ChallengeActivity activity)
    {
      activityRef = new WeakReference<>(activity);
    }

    /**
     * Every message, whatever its what value, dismisses the current dialog if it is showing and
     * then clears the field, so the next timeout check can run.
     */
    @Override
    public void handleMessage(Message message)
    {
      super.handleMessage(message);
      if(activityRef != null)
      {
        ChallengeActivity self = activityRef.get();
        if(self != null && self.dialog != null)
        {
          if(self.dialog.isShowing())
          {
            try
            {
              self.dialog.dismiss();
            }
            catch(Exception exception)
            {
              // empty
            }
          }
          self.dialog = null;
        }
      }
    }
  }

  /**
   * Built while the activity is constructed, so it uses that thread's looper, and dismiss messages
   * from worker threads are handled there.
   */
  public final Handler handler = new DismissHandler(this); // dismisses the progress dialog

  /**
   * Each call makes a new dialog and replaces the field without dismissing the old one, so only
   * the latest dialog can be closed by the handler.
   */
  public final void showProgressDialog(AppCompatActivity activity)
  {
    dialog = new ProgressDialog2(activity);
    LogTags sdk = LogTags.getInstance();
    // Fast mode sets a 1000 delay on the dialog before it is shown.
    if(sdk.getSettings().fastMode)
    {
      dialog.setDelay(1000);
    }
    dialog.show();
  }

  /**
   * Safe to call from any thread, since the dismissal itself happens in DismissHandler.
   */
  public static void sendUpdate(ChallengeActivity self)
  {
    self.handler.sendEmptyMessage(0);
  }

  // ---- support, utility

  public Timer timer = null;

  /**
   * Starts at most one timer per activity; because the timer field is never cleared after a
   * timeout cancel, it is not started again later.
   */
  public void scheduleRefresh(final AppCompatActivity activity, final SessionManager2 session)
  {
    if(timer == null)
    {
      timer = new Timer();
      // The first check runs after the session timeout, then every second; with a timeout of 300,
      // that is at 300 s, 301 s and so on.
      timer.schedule(new TimerTask()
      {
        @Override
        public void run()
        {
          onChallengeTimeout(activity, session);
        }
      }, session.getTimeoutSeconds() * 1000L, 1000);
    }
  }

  /**
   * Called from the timer thread and from onResume; it does nothing while a progress dialog is
   * showing, so a submit or cancel in progress is not interrupted.
   */
  public final void onChallengeTimeout(final AppCompatActivity activity, final SessionManager2 session)
  {
    if(dialog == null || ! dialog.isShowing())
    {
      final int t = session.getTimeoutSeconds();

      // A timeout of zero or less means time is up: log it, cancel on the UI thread because views
      // may only be touched there, and stop the timer so this fires once.
      if(t <= 0)
      {
        LogTags sdk = LogTags.getInstance();
        String message = Messages.fetchString("", 242, 54, 63);
        SessionManager2 current = sdk.session;
        if(current != null)
        {
          current.log(1, message, LogTags.TAG);
        }
        activity.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            cancelChallenge(activity);
          }
        });
        if(timer != null)
        {
          timer.cancel();
        }
      }
    }
  }

  /**
   * Only the 1 and 0 cases are placed; any other value clears all compound drawables, so the label
   * shows no indicator.
   */
  public final void setIndicator(TextView view, Drawable drawable, int position)
  {
    if(position == 1) // 1 puts the indicator on the left, 0 on the right
    {
      view.setCompoundDrawables(drawable, null, null, null);
    }
    else if(position == 0)
    {
      view.setCompoundDrawables(null, null, drawable, null);
    }
    else
    {
      view.setCompoundDrawables(null, null, null, null);
    }
  }

  /**
   *
   * @param handler - optional
   * @return success
   */
  public static boolean validateSession(Handler handler)
  {
    // The optional handler gets one empty message on failure so a waiting progress dialog is
    // dismissed before callbacks run.
    LogTags sdk = LogTags.getInstance();
    sdk.refresh();
    SessionManager2 session = sdk.session;
    // Stays 1 unless the attempts query returns a number, so a failed query never leads to the
    // timed-out callback.
    int attempts = 1;
    try
    {
      // With no connection there is nothing to check, and the session counts as valid.
      if(session.connection != null)
      {
        try
        {
          // initialize runs once per connection; the flag is set only after it returns, so a
          // failing initialize is tried again on the next call.
          if(!session.connection.initialized)
          {
            session.connection.initialize();
            session.connection.initialized = true;
          }
          session.connection.details.validate();
        }
        catch(DetailsException detailsException)
        {
          // Details errors are wrapped so that one catch handles both kinds of failure.
          throw new CommandException(detailsException);
        }
      }
    }
    catch(CommandException commandException)
    {
      sdk.logMessage(Messages.stackTrace(commandException));
      if(handler != null)
      {
        handler.sendEmptyMessage(0);
      }

      // With no callback, the failure is only logged and the result is false.
      ResultCallback callback = sdk.getCallback();
      if(callback == null)
      {
        return false;
      }

      // Codes above 1000 become protocolError or timedout callbacks; 1000 and below become
      // runtimeError.
      if(commandException.errorCode > 1000)
      {
        try
        {
          String e = session.query(Messages.fetchString("", 296, 22, 85));
          if((e != null) && (e.length() > 0))
          {
            attempts = Integer.parseInt(e);
          }
        }
        catch(Exception exception)
        {
          // empty
        }

        // For example, code 1402 with the query returning "0" calls timedout, while "2" or a
        // failed query makes a protocol error instead.
        if(attempts <= 0 && commandException.errorCode == 1402)
        {
          callback.timedout();
        }
        else
        {
          // The detail and vendor queries run only when the error code query works; any of the
          // three that fails keeps its empty value.
          String errorCode = "";
          String errorDetail = "";
          String vendorCode = "";
          try
          {
            errorCode = session.query(Messages.fetchString("", 318, 9, 73)); //app errorCode
            try
            {
              errorDetail = session.query(Messages.fetchString("", 327, 16, 81));
              vendorCode = session.query(Messages.fetchString("", 343, 11, 117));
            }
            catch(CommandException ex) // ignored
            {
              // empty
            }
          }
          catch(CommandException ex) // ignored
          {
            // empty
          }
          // When the session gives no error code, the exception's own code is used and its stack
          // trace is appended to the vendor code.
          if(errorCode.length() == 0)
          {
            errorCode = "" + commandException.errorCode; // else use this error code
            vendorCode += Messages.stackTrace(commandException);
          }

          ErrorDetails ed = new ErrorDetails(session.getEndpoint(), errorCode, errorDetail, vendorCode);
          ProtocolError pe = new ProtocolError(session.getEndpoint(), ed);
          callback.protocolError(pe);
        }
      }
      else
      {
        // Every path through the catch returns false, whichever callback was used.
        callback.runtimeError(new RuntimeErrorInfo(commandException));
      }
      return false;
    }

    // ---- validated
    return true;
  }

  // ---

  public static String interleave(String text)
  {
    // Replacing the empty string puts the separator before each character and after the last, so
    // "ab" becomes separator, a, separator, b, separator.
    return text.replace("", separator);
  }

}
