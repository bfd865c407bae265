// Stand-in for the HTTP-DNS SDK's marker interface (app.httpdns.sdk.AbTestSdk).
package app.httpdns.sdk;

public interface AbTestSdk {
}
