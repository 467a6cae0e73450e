package callbacks

// Hilt's generated screen injectors that app.sessionui's contracts list; no screen of this app is
// injected through them, so they hold no member.

interface ActivityCallback
interface ShareCallback
