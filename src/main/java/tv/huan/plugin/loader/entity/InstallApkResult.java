package tv.huan.plugin.loader.entity;

/** Outcome of one install: success, or the error text. */
public class InstallApkResult {
    public boolean isSuccess;
    public String error;

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setError(String error) {
        this.error = error;
    }
}
