package com.zennoria.videodownloader.ui.fragment

// Aria's listener proxy of InstagramTaskFragment, found by this name
class `InstagramTaskFragment$$DownloadGroupListenerProxy` : SocialTaskListenerProxy()
