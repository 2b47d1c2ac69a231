package zct.hsgd.winarouter;

public final class R {
    private R() {
    }
}
