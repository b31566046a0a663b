package com.jalsanor.ui.me.reservation;

import androidx.lifecycle.ViewModel;

/**
 * The view model DoctorActivity binds to its layout; the schedule is still built by the screen.
 */
public class DoctorViewModel extends ViewModel {
}
