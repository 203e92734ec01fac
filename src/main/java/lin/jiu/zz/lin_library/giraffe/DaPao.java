/*
 * Plain holder for one update record: a download URL, a version string and a description, set and
 * read through getters and setters.
 */
package lin.jiu.zz.lin_library.giraffe;

public class DaPao {
    String gx_url;
    String gx_version;
    String gx_describe;

    public String getGx_url() {
        return gx_url;
    }

    public void setGx_url(String gx_url) {
        this.gx_url = gx_url;
    }

    public String getGx_version() {
        return gx_version;
    }

    public void setGx_version(String gx_version) {
        this.gx_version = gx_version;
    }

    public String getGx_describe() {
        return gx_describe;
    }

    public void setGx_describe(String gx_describe) {
        this.gx_describe = gx_describe;
    }
}
