/*
 * Runs one of two actions for a listing, chosen by mode when the object is built. Mode 0 builds a
 * Google Maps query URL from the listing's coordinates and passes it to ComposeFormsKt.openUrl.
 * Every other mode sends the title, price label and URL as plain text through a system chooser
 * titled "Partager l'annonce".
 */
package app.listing;

import android.content.Context;
import android.content.Intent;

import com.galmeno.yorognini.Listing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ListingActionCallback implements Function0<Unit> {

  public final int mode;
  public final Context context;
  public final Listing listing;

  public ListingActionCallback(Context context, Listing listing, int mode) {
    this.mode = mode;
    this.context = context;
    this.listing = listing;
  }

  @Override
  public final Unit invoke() {
  switch (this.mode) {
      case 0:
          // The coordinates are joined with a comma and no space, so latitude 12.5 and longitude
          // -1.5 give q=12.5,-1.5.
          String url = "https://www.google.com/maps?q=" + this.listing.getLatitude() + "," +
                this.listing.getLongitude();
          ComposeFormsKt.openUrl(this.context, url);
          return Unit.INSTANCE;
      default:
          Intent shareIntent;
          shareIntent = new Intent("android.intent.action.SEND");
          shareIntent.setType("text/plain");
          shareIntent.putExtra("android.intent.extra.TEXT", this.listing.getTitle() + " · " +
                this.listing.getPriceLabel() + "\n" + this.listing.getUrl());
          Intent chooser;
          chooser = Intent.createChooser(shareIntent, "Partager l'annonce");
          this.context.startActivity(chooser);
          return Unit.INSTANCE;
      }
  }
}
