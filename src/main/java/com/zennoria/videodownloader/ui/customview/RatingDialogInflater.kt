package com.zennoria.videodownloader.ui.customview

import android.view.LayoutInflater
import com.zennoria.videodownloader.databinding.DialogRatingBinding

/**
 * Function object handed to the base dialog so it can inflate the rating binding.
 */
internal object RatingDialogInflater : (LayoutInflater) -> DialogRatingBinding {
    override fun invoke(inflater: LayoutInflater): DialogRatingBinding = DialogRatingBinding.inflate(inflater)
}
