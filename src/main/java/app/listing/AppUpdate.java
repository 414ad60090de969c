/*
 * Value holder for an app update, made of a version name and release notes, with equality and
 * hashing based on both fields.
 */
package app.listing;

public final class AppUpdate {
    public final String versionName;
    public final String notes;

    public AppUpdate(String versionName, String notes) {
        this.versionName = versionName;
        this.notes = notes;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity returns true at once. Otherwise the other object must be an AppUpdate whose
        // versionName and notes are both equal.
        if (this != other) {
            if (!(other instanceof AppUpdate)) {
                return false;
            }
            AppUpdate appUpdate = (AppUpdate) other;
            String otherVersionName = appUpdate.versionName;
            if (!this.versionName.equals(otherVersionName) || !this.notes.equals(appUpdate.notes)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the two field hashes with the usual multiply-by-31 step and then adds a fixed
        // offset. The result depends only on versionName and notes, which keeps it consistent with
        // equals.
        return (((this.versionName.hashCode() * 31) + this.notes.hashCode()) * 31) - 1663357094;
    }

    @Override
    public final String toString() {
        // After the notes, a fixed trailing text is appended that comes from no field and plays no
        // part in equals.
        return new StringBuilder("AppUpdate(versionName=").append(this.versionName).append(", notes=").append(this.notes).append(", url=https://updates.example/telecharger)").toString();
    }
}
