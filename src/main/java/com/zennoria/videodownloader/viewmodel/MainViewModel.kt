package com.zennoria.videodownloader.viewmodel

import com.welralia.base.BaseViewModel

// Base of the app's web view models
open class MainViewModel : BaseViewModel()
