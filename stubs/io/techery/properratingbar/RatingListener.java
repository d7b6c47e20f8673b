// Stand-in for ProperRatingBar (io.techery:properratingbar), which Maven Central does not serve.
package io.techery.properratingbar;

/**
 * Hears the user pick a rating.
 */
public interface RatingListener {
    void onRatePicked(ProperRatingBar ratingBar);
}
