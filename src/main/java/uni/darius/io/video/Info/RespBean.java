/*
 * A plain bean carrying a key string and a hash string, each read and set through its own accessor
 * pair.
 */
package uni.darius.io.video.Info;

public class RespBean {

    private String key;
    private String hash;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
