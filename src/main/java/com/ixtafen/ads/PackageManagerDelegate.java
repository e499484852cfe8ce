// Hands every PackageManager call on to base, so that a subclass changes only the calls it overrides.
// Generated from the abstract methods of the framework's PackageManager (compile SDK 35).
package com.ixtafen.ads;

import android.content.pm.PackageManager;

/**
 * Each overridden method forwards to the same-named method on base with its arguments in order and
 * hands back base's result as the same object. Calls this class does not override still run
 * PackageManager's own body on this object, not on base. The suppressed deprecation warnings come
 * from overriding framework methods that are marked deprecated, such as getInstallerPackageName
 * and the preferred-package calls below.
 */
@SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
public class PackageManagerDelegate extends PackageManager {
    // Set once by the constructor and never replaced, so one delegate always answers for the same
    // PackageManager. Every forward reads it without locking. If it is null, each forwarded call
    // throws NullPointerException when made, not when the delegate is built.
    private final PackageManager base;

    // Only stores the reference and calls nothing on base, so wrapping has no effect on base's
    // state. A subclass reaches base for the cases it leaves alone by calling the super method.
    public PackageManagerDelegate(PackageManager base) {
        this.base = base;
    }

    // The flags in p1 pass through untouched, so base alone decides which PackageInfo fields are
    // filled. When base has no such package, its NameNotFoundException propagates unchanged.
    // ConfigInfo.getAds keeps a card only when this lookup throws, so any caller that checks for
    // an installed app this way sees base's answer unless a subclass overrides this method.
    @Override
    public android.content.pm.PackageInfo getPackageInfo(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getPackageInfo(p0, p1);
    }

    // Goes to base's VersionedPackage overload, not through the String overload above. A subclass
    // that changes the String lookup must also override this one to cover both ways of asking.
    @Override
    public android.content.pm.PackageInfo getPackageInfo(android.content.pm.VersionedPackage p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getPackageInfo(p0, p1);
    }

    // This is a third, separate lookup path, with p2 as the user id. Overriding either
    // getPackageInfo leaves this method still returning base's answer for the same package.
    @Override
    public android.content.pm.PackageInfo getPackageInfoAsUser(java.lang.String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getPackageInfoAsUser(p0, p1, p2);
    }

    // The array base returns is handed back as the same object. The argument array goes to base as
    // given.
    @Override
    public java.lang.String[] currentToCanonicalPackageNames(java.lang.String[] p0) {
        return base.currentToCanonicalPackageNames(p0);
    }

    @Override
    public java.lang.String[] canonicalToCurrentPackageNames(java.lang.String[] p0) {
        return base.canonicalToCurrentPackageNames(p0);
    }

    // Base's Intent, or base's null when the package has no launcher activity, comes back
    // unchanged.
    @Override
    public android.content.Intent getLaunchIntentForPackage(java.lang.String p0) {
        return base.getLaunchIntentForPackage(p0);
    }

    // Same as the launcher lookup above, for the leanback entry point. A null from base reaches
    // the caller as null.
    @Override
    public android.content.Intent getLeanbackLaunchIntentForPackage(java.lang.String p0) {
        return base.getLeanbackLaunchIntentForPackage(p0);
    }

    // Car entry point, forwarded like the two lookups above.
    @Override
    public android.content.Intent getCarLaunchIntentForPackage(java.lang.String p0) {
        return base.getCarLaunchIntentForPackage(p0);
    }

    // Both gid overloads throw NameNotFoundException from base for an unknown package. The second
    // passes its flags in p1.
    @Override
    public int[] getPackageGids(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getPackageGids(p0);
    }

    @Override
    public int[] getPackageGids(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getPackageGids(p0, p1);
    }

    // The uid comes from base. A subclass that fakes a package in getPackageInfo does not get a
    // matching uid here unless it overrides this method too.
    @Override
    public int getPackageUid(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getPackageUid(p0, p1);
    }

    // This overload and the one below reach base's matching AsUser overloads, with the user or
    // flags as the trailing ints.
    @Override
    public int getPackageUidAsUser(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getPackageUidAsUser(p0, p1);
    }

    @Override
    public int getPackageUidAsUser(java.lang.String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getPackageUidAsUser(p0, p1, p2);
    }

    // Permission and permission-group lookups throw NameNotFoundException from base when the name
    // is unknown.
    @Override
    public android.content.pm.PermissionInfo getPermissionInfo(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getPermissionInfo(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.PermissionInfo> queryPermissionsByGroup(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.queryPermissionsByGroup(p0, p1);
    }

    // Boolean queries like this take no argument and report base's state.
    @Override
    public boolean arePermissionsIndividuallyControlled() {
        return base.arePermissionsIndividuallyControlled();
    }

    @Override
    public boolean isWirelessConsentModeEnabled() {
        return base.isWirelessConsentModeEnabled();
    }

    @Override
    public android.content.pm.PermissionGroupInfo getPermissionGroupInfo(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getPermissionGroupInfo(p0, p1);
    }

    // The list base returns comes back as the same object.
    @Override
    public java.util.List<android.content.pm.PermissionGroupInfo> getAllPermissionGroups(int p0) {
        return base.getAllPermissionGroups(p0);
    }

    // Application lookups follow the same rule as getPackageInfo: base's NameNotFoundException is
    // how a caller learns the package is absent.
    @Override
    public android.content.pm.ApplicationInfo getApplicationInfo(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getApplicationInfo(p0, p1);
    }

    @Override
    public android.content.pm.ApplicationInfo getApplicationInfoAsUser(java.lang.String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getApplicationInfoAsUser(p0, p1, p2);
    }

    // Component lookups by ComponentName take the component in p0 and the flags in p1. Receiver,
    // service and provider below forward the same way, each to its own method on base.
    @Override
    public android.content.pm.ActivityInfo getActivityInfo(android.content.ComponentName p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getActivityInfo(p0, p1);
    }

    @Override
    public android.content.pm.ActivityInfo getReceiverInfo(android.content.ComponentName p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getReceiverInfo(p0, p1);
    }

    @Override
    public android.content.pm.ServiceInfo getServiceInfo(android.content.ComponentName p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getServiceInfo(p0, p1);
    }

    @Override
    public android.content.pm.ProviderInfo getProviderInfo(android.content.ComponentName p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getProviderInfo(p0, p1);
    }

    // Another way to see which apps are installed, separate from getPackageInfo. A subclass that
    // changes one view but not the other can give a caller two answers that disagree.
    @Override
    public java.util.List<android.content.pm.PackageInfo> getInstalledPackages(int p0) {
        return base.getInstalledPackages(p0);
    }

    // Filters by the permission names in p0. The flags in p1 shape each PackageInfo as base
    // decides.
    @Override
    public java.util.List<android.content.pm.PackageInfo> getPackagesHoldingPermissions(java.lang.String[] p0, int p1) {
        return base.getPackagesHoldingPermissions(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.PackageInfo> getInstalledPackagesAsUser(int p0, int p1) {
        return base.getInstalledPackagesAsUser(p0, p1);
    }

    // p0 is the permission name and p1 the package. The int is base's grant result as it stands.
    @Override
    public int checkPermission(java.lang.String p0, java.lang.String p1) {
        return base.checkPermission(p0, p1);
    }

    @Override
    public boolean isPermissionRevokedByPolicy(java.lang.String p0, java.lang.String p1) {
        return base.isPermissionRevokedByPolicy(p0, p1);
    }

    // The add, async-add and remove permission calls act on base's permission tree. Nothing is
    // recorded in the delegate.
    @Override
    public boolean addPermission(android.content.pm.PermissionInfo p0) {
        return base.addPermission(p0);
    }

    @Override
    public boolean addPermissionAsync(android.content.pm.PermissionInfo p0) {
        return base.addPermissionAsync(p0);
    }

    @Override
    public void removePermission(java.lang.String p0) {
        base.removePermission(p0);
    }

    // Grant, revoke and the flag calls below take the target user as a UserHandle and act only
    // through base.
    @Override
    public void grantRuntimePermission(java.lang.String p0, java.lang.String p1, android.os.UserHandle p2) {
        base.grantRuntimePermission(p0, p1, p2);
    }

    @Override
    public void revokeRuntimePermission(java.lang.String p0, java.lang.String p1, android.os.UserHandle p2) {
        base.revokeRuntimePermission(p0, p1, p2);
    }

    @Override
    public int getPermissionFlags(java.lang.String p0, java.lang.String p1, android.os.UserHandle p2) {
        return base.getPermissionFlags(p0, p1, p2);
    }

    @Override
    public void updatePermissionFlags(java.lang.String p0, java.lang.String p1, int p2, int p3, android.os.UserHandle p4) {
        base.updatePermissionFlags(p0, p1, p2, p3, p4);
    }

    // Base decides whether to show a rationale. The delegate adds no state of its own.
    @Override
    public boolean shouldShowRequestPermissionRationale(java.lang.String p0) {
        return base.shouldShowRequestPermissionRationale(p0);
    }

    // Signatures are compared by package names here and by uids in the overload below. Each
    // overload reaches its own counterpart on base.
    @Override
    public int checkSignatures(java.lang.String p0, java.lang.String p1) {
        return base.checkSignatures(p0, p1);
    }

    @Override
    public int checkSignatures(int p0, int p1) {
        return base.checkSignatures(p0, p1);
    }

    // May return base's null for a uid with no packages. The array is passed back as the same
    // object.
    @Override
    public java.lang.String[] getPackagesForUid(int p0) {
        return base.getPackagesForUid(p0);
    }

    @Override
    public java.lang.String getNameForUid(int p0) {
        return base.getNameForUid(p0);
    }

    @Override
    public java.lang.String[] getNamesForUids(int[] p0) {
        return base.getNamesForUids(p0);
    }

    // Throws NameNotFoundException from base when no shared user has that name.
    @Override
    public int getUidForSharedUser(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getUidForSharedUser(p0);
    }

    // Installed-application lists come from base, with the flags in p0 and, for the AsUser form,
    // the user id in p1.
    @Override
    public java.util.List<android.content.pm.ApplicationInfo> getInstalledApplications(int p0) {
        return base.getInstalledApplications(p0);
    }

    @Override
    public java.util.List<android.content.pm.ApplicationInfo> getInstalledApplicationsAsUser(int p0, int p1) {
        return base.getInstalledApplicationsAsUser(p0, p1);
    }

    // Instant-app queries and the cookie calls below all act on base's records.
    @Override
    public java.util.List<android.content.pm.InstantAppInfo> getInstantApps() {
        return base.getInstantApps();
    }

    @Override
    public android.graphics.drawable.Drawable getInstantAppIcon(java.lang.String p0) {
        return base.getInstantAppIcon(p0);
    }

    @Override
    public boolean isInstantApp() {
        return base.isInstantApp();
    }

    @Override
    public boolean isInstantApp(java.lang.String p0) {
        return base.isInstantApp(p0);
    }

    @Override
    public int getInstantAppCookieMaxBytes() {
        return base.getInstantAppCookieMaxBytes();
    }

    @Override
    public int getInstantAppCookieMaxSize() {
        return base.getInstantAppCookieMaxSize();
    }

    // The cookie byte array base returns, and the one handed to the two update calls below, pass
    // by reference without copying here.
    @Override
    public byte[] getInstantAppCookie() {
        return base.getInstantAppCookie();
    }

    @Override
    public void clearInstantAppCookie() {
        base.clearInstantAppCookie();
    }

    @Override
    public void updateInstantAppCookie(byte[] p0) {
        base.updateInstantAppCookie(p0);
    }

    @Override
    public boolean setInstantAppCookie(byte[] p0) {
        return base.setInstantAppCookie(p0);
    }

    // Shared-library queries return base's arrays and lists as the same objects.
    @Override
    public java.lang.String[] getSystemSharedLibraryNames() {
        return base.getSystemSharedLibraryNames();
    }

    @Override
    public java.util.List<android.content.pm.SharedLibraryInfo> getSharedLibraries(int p0) {
        return base.getSharedLibraries(p0);
    }

    @Override
    public java.util.List<android.content.pm.SharedLibraryInfo> getSharedLibrariesAsUser(int p0, int p1) {
        return base.getSharedLibrariesAsUser(p0, p1);
    }

    @Override
    public java.lang.String getServicesSystemSharedLibraryPackageName() {
        return base.getServicesSystemSharedLibraryPackageName();
    }

    @Override
    public java.lang.String getSharedSystemSharedLibraryPackageName() {
        return base.getSharedSystemSharedLibraryPackageName();
    }

    // p0 is the sequence number passed to base. Whatever base returns, including null, is handed
    // back.
    @Override
    public android.content.pm.ChangedPackages getChangedPackages(int p0) {
        return base.getChangedPackages(p0);
    }

    @Override
    public android.content.pm.FeatureInfo[] getSystemAvailableFeatures() {
        return base.getSystemAvailableFeatures();
    }

    // Both feature checks go to base. The two-argument form also passes the minimum version in p1.
    @Override
    public boolean hasSystemFeature(java.lang.String p0) {
        return base.hasSystemFeature(p0);
    }

    @Override
    public boolean hasSystemFeature(java.lang.String p0, int p1) {
        return base.hasSystemFeature(p0, p1);
    }

    // Intent resolution and every query below go to base with the Intent and flags untouched. A
    // subclass that hides or adds a package must override each resolve and query method it cares
    // about, since none of them go through getPackageInfo here.
    @Override
    public android.content.pm.ResolveInfo resolveActivity(android.content.Intent p0, int p1) {
        return base.resolveActivity(p0, p1);
    }

    @Override
    public android.content.pm.ResolveInfo resolveActivityAsUser(android.content.Intent p0, int p1, int p2) {
        return base.resolveActivityAsUser(p0, p1, p2);
    }

    // The activity, receiver, service and provider queries each have an AsUser form. That form
    // takes the user id as its last int and is forwarded separately.
    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivities(android.content.Intent p0, int p1) {
        return base.queryIntentActivities(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivitiesAsUser(android.content.Intent p0, int p1, int p2) {
        return base.queryIntentActivitiesAsUser(p0, p1, p2);
    }

    // p0 is the calling component, p1 the specific intents and p2 the general intent, passed in
    // that order to base.
    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivityOptions(android.content.ComponentName p0, android.content.Intent[] p1, android.content.Intent p2, int p3) {
        return base.queryIntentActivityOptions(p0, p1, p2, p3);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryBroadcastReceivers(android.content.Intent p0, int p1) {
        return base.queryBroadcastReceivers(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryBroadcastReceiversAsUser(android.content.Intent p0, int p1, int p2) {
        return base.queryBroadcastReceiversAsUser(p0, p1, p2);
    }

    @Override
    public android.content.pm.ResolveInfo resolveService(android.content.Intent p0, int p1) {
        return base.resolveService(p0, p1);
    }

    @Override
    public android.content.pm.ResolveInfo resolveServiceAsUser(android.content.Intent p0, int p1, int p2) {
        return base.resolveServiceAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentServices(android.content.Intent p0, int p1) {
        return base.queryIntentServices(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentServicesAsUser(android.content.Intent p0, int p1, int p2) {
        return base.queryIntentServicesAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentContentProvidersAsUser(android.content.Intent p0, int p1, int p2) {
        return base.queryIntentContentProvidersAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentContentProviders(android.content.Intent p0, int p1) {
        return base.queryIntentContentProviders(p0, p1);
    }

    // Resolves a provider by authority name. Base's result, including null, comes back as given.
    @Override
    public android.content.pm.ProviderInfo resolveContentProvider(java.lang.String p0, int p1) {
        return base.resolveContentProvider(p0, p1);
    }

    @Override
    public android.content.pm.ProviderInfo resolveContentProviderAsUser(java.lang.String p0, int p1, int p2) {
        return base.resolveContentProviderAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ProviderInfo> queryContentProviders(java.lang.String p0, int p1, int p2) {
        return base.queryContentProviders(p0, p1, p2);
    }

    // Throws NameNotFoundException from base when the instrumentation component is unknown.
    @Override
    public android.content.pm.InstrumentationInfo getInstrumentationInfo(android.content.ComponentName p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getInstrumentationInfo(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.InstrumentationInfo> queryInstrumentation(java.lang.String p0, int p1) {
        return base.queryInstrumentation(p0, p1);
    }

    // The drawable, icon, banner and logo lookups below load from base. The throwing overloads
    // report an unknown package or component through NameNotFoundException.
    @Override
    public android.graphics.drawable.Drawable getDrawable(java.lang.String p0, int p1, android.content.pm.ApplicationInfo p2) {
        return base.getDrawable(p0, p1, p2);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityIcon(android.content.ComponentName p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getActivityIcon(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityIcon(android.content.Intent p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getActivityIcon(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityBanner(android.content.ComponentName p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getActivityBanner(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityBanner(android.content.Intent p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getActivityBanner(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getDefaultActivityIcon() {
        return base.getDefaultActivityIcon();
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationIcon(android.content.pm.ApplicationInfo p0) {
        return base.getApplicationIcon(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationIcon(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getApplicationIcon(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationBanner(android.content.pm.ApplicationInfo p0) {
        return base.getApplicationBanner(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationBanner(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getApplicationBanner(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityLogo(android.content.ComponentName p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getActivityLogo(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityLogo(android.content.Intent p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getActivityLogo(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationLogo(android.content.pm.ApplicationInfo p0) {
        return base.getApplicationLogo(p0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationLogo(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getApplicationLogo(p0);
    }

    // Badging works on the Drawable and label passed in, as base applies it for the given user.
    @Override
    public android.graphics.drawable.Drawable getUserBadgedIcon(android.graphics.drawable.Drawable p0, android.os.UserHandle p1) {
        return base.getUserBadgedIcon(p0, p1);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgedDrawableForDensity(android.graphics.drawable.Drawable p0, android.os.UserHandle p1, android.graphics.Rect p2, int p3) {
        return base.getUserBadgedDrawableForDensity(p0, p1, p2, p3);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensity(android.os.UserHandle p0, int p1) {
        return base.getUserBadgeForDensity(p0, p1);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensityNoBackground(android.os.UserHandle p0, int p1) {
        return base.getUserBadgeForDensityNoBackground(p0, p1);
    }

    @Override
    public java.lang.CharSequence getUserBadgedLabel(java.lang.CharSequence p0, android.os.UserHandle p1) {
        return base.getUserBadgedLabel(p0, p1);
    }

    // Text and XML lookups take a resource id in p1 and the owning ApplicationInfo in p2, resolved
    // by base.
    @Override
    public java.lang.CharSequence getText(java.lang.String p0, int p1, android.content.pm.ApplicationInfo p2) {
        return base.getText(p0, p1, p2);
    }

    @Override
    public android.content.res.XmlResourceParser getXml(java.lang.String p0, int p1, android.content.pm.ApplicationInfo p2) {
        return base.getXml(p0, p1, p2);
    }

    @Override
    public java.lang.CharSequence getApplicationLabel(android.content.pm.ApplicationInfo p0) {
        return base.getApplicationLabel(p0);
    }

    // Resources for another activity or app come from base. NameNotFoundException marks a missing
    // component or package.
    @Override
    public android.content.res.Resources getResourcesForActivity(android.content.ComponentName p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getResourcesForActivity(p0);
    }

    @Override
    public android.content.res.Resources getResourcesForApplication(android.content.pm.ApplicationInfo p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getResourcesForApplication(p0);
    }

    @Override
    public android.content.res.Resources getResourcesForApplication(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getResourcesForApplication(p0);
    }

    @Override
    public android.content.res.Resources getResourcesForApplicationAsUser(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.getResourcesForApplicationAsUser(p0, p1);
    }

    // Both installExistingPackage overloads and the AsUser form act through base and rethrow its
    // NameNotFoundException.
    @Override
    public int installExistingPackage(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.installExistingPackage(p0);
    }

    @Override
    public int installExistingPackage(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.installExistingPackage(p0, p1);
    }

    @Override
    public int installExistingPackageAsUser(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return base.installExistingPackageAsUser(p0, p1);
    }

    // The verification calls pass their ids, codes and timeouts to base as given.
    @Override
    public void verifyPendingInstall(int p0, int p1) {
        base.verifyPendingInstall(p0, p1);
    }

    @Override
    public void extendVerificationTimeout(int p0, int p1, long p2) {
        base.extendVerificationTimeout(p0, p1, p2);
    }

    @Override
    public void verifyIntentFilter(int p0, int p1, java.util.List<java.lang.String> p2) {
        base.verifyIntentFilter(p0, p1, p2);
    }

    @Override
    public int getIntentVerificationStatusAsUser(java.lang.String p0, int p1) {
        return base.getIntentVerificationStatusAsUser(p0, p1);
    }

    @Override
    public boolean updateIntentVerificationStatusAsUser(java.lang.String p0, int p1, int p2) {
        return base.updateIntentVerificationStatusAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.IntentFilterVerificationInfo> getIntentFilterVerifications(java.lang.String p0) {
        return base.getIntentFilterVerifications(p0);
    }

    @Override
    public java.util.List<android.content.IntentFilter> getAllIntentFilters(java.lang.String p0) {
        return base.getAllIntentFilters(p0);
    }

    // Default-browser get and set act for the user id given. The boolean is base's result.
    @Override
    public java.lang.String getDefaultBrowserPackageNameAsUser(int p0) {
        return base.getDefaultBrowserPackageNameAsUser(p0);
    }

    @Override
    public boolean setDefaultBrowserPackageNameAsUser(java.lang.String p0, int p1) {
        return base.setDefaultBrowserPackageNameAsUser(p0, p1);
    }

    // Installer-name and update-flag changes are applied by base. The delegate keeps no copy.
    @Override
    public void setInstallerPackageName(java.lang.String p0, java.lang.String p1) {
        base.setInstallerPackageName(p0, p1);
    }

    @Override
    public void setUpdateAvailable(java.lang.String p0, boolean p1) {
        base.setUpdateAvailable(p0, p1);
    }

    // The observer in p1 goes to base, so base's completion report reaches the caller's observer
    // directly and not through this class.
    @Override
    public void deletePackage(java.lang.String p0, android.content.pm.IPackageDeleteObserver p1, int p2) {
        base.deletePackage(p0, p1, p2);
    }

    @Override
    public void deletePackageAsUser(java.lang.String p0, android.content.pm.IPackageDeleteObserver p1, int p2, int p3) {
        base.deletePackageAsUser(p0, p1, p2, p3);
    }

    @Override
    public java.lang.String getInstallerPackageName(java.lang.String p0) {
        return base.getInstallerPackageName(p0);
    }

    // The observer callbacks for clearing data and caches go straight to base, like the delete
    // observers above.
    @Override
    public void clearApplicationUserData(java.lang.String p0, android.content.pm.IPackageDataObserver p1) {
        base.clearApplicationUserData(p0, p1);
    }

    @Override
    public void deleteApplicationCacheFiles(java.lang.String p0, android.content.pm.IPackageDataObserver p1) {
        base.deleteApplicationCacheFiles(p0, p1);
    }

    @Override
    public void deleteApplicationCacheFilesAsUser(java.lang.String p0, int p1, android.content.pm.IPackageDataObserver p2) {
        base.deleteApplicationCacheFilesAsUser(p0, p1, p2);
    }

    @Override
    public void freeStorageAndNotify(java.lang.String p0, long p1, android.content.pm.IPackageDataObserver p2) {
        base.freeStorageAndNotify(p0, p1, p2);
    }

    // p1 is the requested number of bytes. The IntentSender in p2 is handed to base for its
    // result.
    @Override
    public void freeStorage(java.lang.String p0, long p1, android.content.IntentSender p2) {
        base.freeStorage(p0, p1, p2);
    }

    @Override
    public void getPackageSizeInfoAsUser(java.lang.String p0, int p1, android.content.pm.IPackageStatsObserver p2) {
        base.getPackageSizeInfoAsUser(p0, p1, p2);
    }

    // The preferred-package and preferred-activity calls below all edit base's settings.
    @Override
    public void addPackageToPreferred(java.lang.String p0) {
        base.addPackageToPreferred(p0);
    }

    @Override
    public void removePackageFromPreferred(java.lang.String p0) {
        base.removePackageFromPreferred(p0);
    }

    @Override
    public java.util.List<android.content.pm.PackageInfo> getPreferredPackages(int p0) {
        return base.getPreferredPackages(p0);
    }

    @Override
    public void addPreferredActivity(android.content.IntentFilter p0, int p1, android.content.ComponentName[] p2, android.content.ComponentName p3) {
        base.addPreferredActivity(p0, p1, p2, p3);
    }

    @Override
    public void replacePreferredActivity(android.content.IntentFilter p0, int p1, android.content.ComponentName[] p2, android.content.ComponentName p3) {
        base.replacePreferredActivity(p0, p1, p2, p3);
    }

    @Override
    public void clearPackagePreferredActivities(java.lang.String p0) {
        base.clearPackagePreferredActivities(p0);
    }

    // Fills the two caller-supplied lists p0 and p1 in place through base and returns base's
    // count.
    @Override
    public int getPreferredActivities(java.util.List<android.content.IntentFilter> p0, java.util.List<android.content.ComponentName> p1, java.lang.String p2) {
        return base.getPreferredActivities(p0, p1, p2);
    }

    // Fills the caller's list p0 through base. The returned component is base's choice.
    @Override
    public android.content.ComponentName getHomeActivities(java.util.List<android.content.pm.ResolveInfo> p0) {
        return base.getHomeActivities(p0);
    }

    // Component and application enabled settings are read and written on base. A value set through
    // the delegate is what a later get returns.
    @Override
    public void setComponentEnabledSetting(android.content.ComponentName p0, int p1, int p2) {
        base.setComponentEnabledSetting(p0, p1, p2);
    }

    @Override
    public int getComponentEnabledSetting(android.content.ComponentName p0) {
        return base.getComponentEnabledSetting(p0);
    }

    @Override
    public void setApplicationEnabledSetting(java.lang.String p0, int p1, int p2) {
        base.setApplicationEnabledSetting(p0, p1, p2);
    }

    @Override
    public int getApplicationEnabledSetting(java.lang.String p0) {
        return base.getApplicationEnabledSetting(p0);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int p0) {
        base.flushPackageRestrictionsAsUser(p0);
    }

    // Hidden state is set and read per user through base.
    @Override
    public boolean setApplicationHiddenSettingAsUser(java.lang.String p0, boolean p1, android.os.UserHandle p2) {
        return base.setApplicationHiddenSettingAsUser(p0, p1, p2);
    }

    @Override
    public boolean getApplicationHiddenSettingAsUser(java.lang.String p0, android.os.UserHandle p1) {
        return base.getApplicationHiddenSettingAsUser(p0, p1);
    }

    @Override
    public boolean isSafeMode() {
        return base.isSafeMode();
    }

    // The same listener object reaches base, so removing it later through this delegate finds the
    // instance added earlier.
    @Override
    public void addOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener p0) {
        base.addOnPermissionsChangeListener(p0);
    }

    @Override
    public void removeOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener p0) {
        base.removeOnPermissionsChangeListener(p0);
    }

    // Key-set lookups and the two signing checks below compare against base's records of the
    // package.
    @Override
    public android.content.pm.KeySet getKeySetByAlias(java.lang.String p0, java.lang.String p1) {
        return base.getKeySetByAlias(p0, p1);
    }

    @Override
    public android.content.pm.KeySet getSigningKeySet(java.lang.String p0) {
        return base.getSigningKeySet(p0);
    }

    @Override
    public boolean isSignedBy(java.lang.String p0, android.content.pm.KeySet p1) {
        return base.isSignedBy(p0, p1);
    }

    @Override
    public boolean isSignedByExactly(java.lang.String p0, android.content.pm.KeySet p1) {
        return base.isSignedByExactly(p0, p1);
    }

    @Override
    public boolean isPackageSuspendedForUser(java.lang.String p0, int p1) {
        return base.isPackageSuspendedForUser(p0, p1);
    }

    @Override
    public void setApplicationCategoryHint(java.lang.String p0, int p1) {
        base.setApplicationCategoryHint(p0, p1);
    }

    @Override
    public int getMoveStatus(int p0) {
        return base.getMoveStatus(p0);
    }

    // The Handler in p1 goes to base with the callback, so base chooses the thread the callback
    // runs on from that handler.
    @Override
    public void registerMoveCallback(android.content.pm.PackageManager.MoveCallback p0, android.os.Handler p1) {
        base.registerMoveCallback(p0, p1);
    }

    @Override
    public void unregisterMoveCallback(android.content.pm.PackageManager.MoveCallback p0) {
        base.unregisterMoveCallback(p0);
    }

    // The volume moves and queries below return base's move ids and volumes unchanged.
    @Override
    public int movePackage(java.lang.String p0, android.os.storage.VolumeInfo p1) {
        return base.movePackage(p0, p1);
    }

    @Override
    public android.os.storage.VolumeInfo getPackageCurrentVolume(android.content.pm.ApplicationInfo p0) {
        return base.getPackageCurrentVolume(p0);
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPackageCandidateVolumes(android.content.pm.ApplicationInfo p0) {
        return base.getPackageCandidateVolumes(p0);
    }

    @Override
    public int movePrimaryStorage(android.os.storage.VolumeInfo p0) {
        return base.movePrimaryStorage(p0);
    }

    @Override
    public android.os.storage.VolumeInfo getPrimaryStorageCurrentVolume() {
        return base.getPrimaryStorageCurrentVolume();
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPrimaryStorageCandidateVolumes() {
        return base.getPrimaryStorageCandidateVolumes();
    }

    @Override
    public android.content.pm.VerifierDeviceIdentity getVerifierDeviceIdentity() {
        return base.getVerifierDeviceIdentity();
    }

    @Override
    public boolean isUpgrade() {
        return base.isUpgrade();
    }

    // The installer returned is base's own, so sessions opened on it bypass any override in a
    // subclass of this delegate.
    @Override
    public android.content.pm.PackageInstaller getPackageInstaller() {
        return base.getPackageInstaller();
    }

    // Cross-profile filters are added and cleared on base. The ints name the source and target
    // users and the flags.
    @Override
    public void addCrossProfileIntentFilter(android.content.IntentFilter p0, int p1, int p2, int p3) {
        base.addCrossProfileIntentFilter(p0, p1, p2, p3);
    }

    @Override
    public void clearCrossProfileIntentFilters(int p0) {
        base.clearCrossProfileIntentFilters(p0);
    }

    // Item icons, badged or unbadged, come from base for the item in p0 and its owning application
    // in p1.
    @Override
    public android.graphics.drawable.Drawable loadItemIcon(android.content.pm.PackageItemInfo p0, android.content.pm.ApplicationInfo p1) {
        return base.loadItemIcon(p0, p1);
    }

    @Override
    public android.graphics.drawable.Drawable loadUnbadgedItemIcon(android.content.pm.PackageItemInfo p0, android.content.pm.ApplicationInfo p1) {
        return base.loadUnbadgedItemIcon(p0, p1);
    }

    // Availability here is base's answer, separate from the getPackageInfo lookup, so overriding
    // one does not change the other.
    @Override
    public boolean isPackageAvailable(java.lang.String p0) {
        return base.isPackageAvailable(p0);
    }

    @Override
    public int getInstallReason(java.lang.String p0, android.os.UserHandle p1) {
        return base.getInstallReason(p0, p1);
    }

    // Reports whether this app may request installs, as base decides.
    @Override
    public boolean canRequestPackageInstalls() {
        return base.canRequestPackageInstalls();
    }

    @Override
    public android.content.ComponentName getInstantAppResolverSettingsComponent() {
        return base.getInstantAppResolverSettingsComponent();
    }

    @Override
    public android.content.ComponentName getInstantAppInstallerComponent() {
        return base.getInstantAppInstallerComponent();
    }

    @Override
    public java.lang.String getInstantAppAndroidId(java.lang.String p0, android.os.UserHandle p1) {
        return base.getInstantAppAndroidId(p0, p1);
    }

    // The callback in p1 goes to base, which calls it with the result of registering the dex file
    // at path p0.
    @Override
    public void registerDexModule(java.lang.String p0, android.content.pm.PackageManager.DexModuleRegisterCallback p1) {
        base.registerDexModule(p0, p1);
    }
}
