package com.zennoria.videodownloader.ui.fragment

// Aria's listener proxy of FacebookTaskFragment, found by this name
class `FacebookTaskFragment$$DownloadGroupListenerProxy` : SocialTaskListenerProxy()
