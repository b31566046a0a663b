package com.jalsanor.ui.me.reservation;

import androidx.lifecycle.ViewModel;

/**
 * The view model ReservationActivity binds to its layout; the reservation list has no data yet.
 */
public class ReservationViewModel extends ViewModel {
}
