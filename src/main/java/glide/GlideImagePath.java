/*
 * Value holder that pairs a resource path with an optional prefix. Equality and hashing use only
 * the path, so two instances that differ only in prefix are equal.
 */
package glide;

public class GlideImagePath {

    public final String path;
    /**
     * prefix, additional path info for the resource
     */
    public final String prefix;

    public GlideImagePath(String path) {
        // The single-argument form uses an empty prefix.
        this("", path);
    }

    public GlideImagePath(String prefix, String path) {
        this.prefix = prefix;
        this.path = path;
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, which matches equals treating two null paths as equal.
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GlideImagePath that = (GlideImagePath) o;

        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public String toString() {
        return "GlideImage{" + "path='" + path + '\'' + '}';
    }
}
