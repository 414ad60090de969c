/*
 * Supplies the content for one page of a listing's photo pager, with the layout chosen by kind.
 * Kind 0 shows a centered placeholder icon when the listing has no photos, and the page's preview
 * image otherwise. Any other kind passes the full photo URL and a numbered label to LabeledField.
 * In both kinds the pager's page index picks the photo.
 */
package app.listing

import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.Photo

/**
 * Page content for a listing's photo pager: a preview pager (kind 0) that
 * shows a placeholder icon when there are no photos, and a full photo pager
 * (any other kind).
 */
class PhotoPagerContent(
    @JvmField val listing: Listing,
    @JvmField val kind: Int,
) : (x.y_2, Int, M.p_2, Int) -> Unit {

    override fun invoke(pagerScope: x.y_2, page: Int, composer: M.p_2, changed: Int) {
        when (kind) {
            0 -> {
                val listing = this.listing
                val photos = listing.photos
                // An empty photo list takes this branch for every page index, since page is not
                // read here.
                if (photos.isEmpty()) {
                    composer.U(-367073045)
                    // Centered 48 dp placeholder icon filling the page.
                    val modifier = Y.n_2.b
                    val fill = androidx.compose.foundation.layout.c_2.c
                    val measurePolicy = t.o_2.e(Y.b_2.e, false)
                    val hash = composer.P
                    val localMap = composer.m()
                    val materialized = Y.a_2.c(composer, fill)
                    val factory = w0.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.h0()
                    }
                    M.d_2.T(w0.j_2.f, composer, measurePolicy)
                    M.d_2.T(w0.j_2.e, composer, localMap)
                    val setHash = w0.j_2.g
                    if (composer.O || composer.K() != hash) {
                        com.google.android.recaptcha.internal.a_2.q(hash, composer, hash, setHash)
                    }
                    M.d_2.T(w0.j_2.d, composer, materialized)
                    val icon = S1.g_2.y()
                    val tint = (composer.k(J.Y_2.a) as J.W_2).s
                    J.R0_2.a(icon, null, androidx.compose.foundation.layout.c_2.l(modifier, 48f), tint, composer, 432, 0)
                    // p(true) closes the composer.Y() call made for the box node, and the p(false)
                    // after it follows U(-367073045).
                    composer.p(true)
                    composer.p(false)
                } else {
                    composer.U(-366554601)
                    // The result is cast to a nullable Photo, and a null photo gives a null
                    // preview URL.
                    val photo = v4.m_2.W(page, photos) as Photo?
                    val previewUrl = if (photo != null) photo.previewUrl else null
                    // Only the first page carries the listing title as description.
                    val description = if (page == 0) listing.title else null
                    val contentScale = u0.i_2.a
                    Y2.b_2.a(previewUrl, description, androidx.compose.foundation.layout.c_2.c, contentScale, composer, 1573248)
                    composer.p(false)
                }
            }
            else -> {
                val listing = this.listing
                // Photos are indexed directly, so page must lie in 0 until photos.size; the label
                // counts from one, so page 2 of a listing titled Loft reads "Loft · photo 3".
                LabeledField((listing.photos[page] as Photo).url, listing.title + " \u00b7 photo " + (page + 1), composer, 0)
            }
        }
    }
}
