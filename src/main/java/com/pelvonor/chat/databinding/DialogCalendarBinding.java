/*
 * Gives typed access to the views of the dialog_calendar layout: a GregorianLunarCalendarView, the
 * date box, a RadioGroup with two RadioButtons, the head layout, and the cancel and ok TextViews.
 * inflate builds the tree and passes its root to bind, which finds those views by id and throws on
 * the first one missing. The layout field is not looked up at all. It is the root cast to
 * RelativeLayout, so layout and getRoot() return the same object.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;

import com.pelvonor.chat.R;

public final class DialogCalendarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GregorianLunarCalendarView calendarView;

  @NonNull
  public final LinearLayout dateBox;

  /**
   * Set by bind from rootView itself rather than by an id lookup, so it is always identical to the
   * value of getRoot.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final RadioButton radioButtonGregorianCalendar;

  @NonNull
  public final RadioButton radioButtonLunarCalendar;

  @NonNull
  public final RadioGroup radioGroupCalendar;

  @NonNull
  public final RelativeLayout relativeHead;

  @NonNull
  public final TextView textViewCancel;

  @NonNull
  public final TextView textViewOk;

  private DialogCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull GregorianLunarCalendarView calendarView, @NonNull LinearLayout dateBox,
      @NonNull RelativeLayout layout, @NonNull RadioButton radioButtonGregorianCalendar,
      @NonNull RadioButton radioButtonLunarCalendar, @NonNull RadioGroup radioGroupCalendar,
      @NonNull RelativeLayout relativeHead, @NonNull TextView textViewCancel,
      @NonNull TextView textViewOk) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.dateBox = dateBox;
    this.layout = layout;
    this.radioButtonGregorianCalendar = radioButtonGregorianCalendar;
    this.radioButtonLunarCalendar = radioButtonLunarCalendar;
    this.radioGroupCalendar = radioGroupCalendar;
    this.relativeHead = relativeHead;
    this.textViewCancel = textViewCancel;
    this.textViewOk = textViewOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout's own root for bind; the parent,
    // if given, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_calendar, parent, false);
    // Calling with attachToParent true and a null parent fails, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalendarBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id kept for the error message.
    int id;
    // Example: with relative_head missing, id holds R.id.relative_head at the break, so the
    // message names it and the cancel and ok lookups never run.
    missingId: {
      id = R.id.calendar_view;
      GregorianLunarCalendarView calendarView = (GregorianLunarCalendarView) rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.date_box;
      LinearLayout dateBox = (LinearLayout) rootView.findViewById(id);
      if (dateBox == null) {
        break missingId;
      }

      // Needs no null check because rootView is non-null. The cast runs before the radio-button
      // lookups, so a root that is not a RelativeLayout throws ClassCastException here even when a
      // later view is also missing.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.radioButton_gregorian_calendar;
      RadioButton radioButtonGregorianCalendar = (RadioButton) rootView.findViewById(id);
      if (radioButtonGregorianCalendar == null) {
        break missingId;
      }

      id = R.id.radioButton_lunar_calendar;
      RadioButton radioButtonLunarCalendar = (RadioButton) rootView.findViewById(id);
      if (radioButtonLunarCalendar == null) {
        break missingId;
      }

      id = R.id.radioGroup_calendar;
      RadioGroup radioGroupCalendar = (RadioGroup) rootView.findViewById(id);
      if (radioGroupCalendar == null) {
        break missingId;
      }

      id = R.id.relative_head;
      RelativeLayout relativeHead = (RelativeLayout) rootView.findViewById(id);
      if (relativeHead == null) {
        break missingId;
      }

      id = R.id.textView_cancel;
      TextView textViewCancel = (TextView) rootView.findViewById(id);
      if (textViewCancel == null) {
        break missingId;
      }

      id = R.id.textView_ok;
      TextView textViewOk = (TextView) rootView.findViewById(id);
      if (textViewOk == null) {
        break missingId;
      }

      // rootView is cast again for the root argument; both casts give the same object that is
      // stored in layout.
      return new DialogCalendarBinding((RelativeLayout) rootView, calendarView, dateBox, layout,
          radioButtonGregorianCalendar, radioButtonLunarCalendar, radioGroupCalendar, relativeHead,
          textViewCancel, textViewOk);
    }
    // getResourceName gives the full name of the failed id, so the message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
