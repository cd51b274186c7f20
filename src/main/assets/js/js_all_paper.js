/*
 * The newspaper pages' script (ListPageBuilder, PaperPageBuilder, PicViewPageBuilder). The app
 * calls setFontLevel, changeUrl('next'|'prev'), nextPicture and prevPicture; the pages call the
 * app through its "client" bridge: client.callBack(action, "name=value&...").
 */
var token = '';

function callClient(action, params) {
	if (window.client) {
		client.callBack(action, params || '');
	}
}

function param(name, value) {
	return name + '=' + encodeURIComponent(value == null ? '' : value);
}

/* setFontLevel(level) from the app, setFontLevel('', level) from the page: levels 1..5. */
function setFontLevel() {
	var level = parseInt(arguments[arguments.length - 1], 10);
	if (!(level >= 1 && level <= 5)) {
		return;
	}
	$('.read_text, .intro, .twtitle').css('font-size', (12 + 2 * level) + 'px');
}

/* The list page: an article of the issue. */
function startNewsReader(id, type, href, a, shareText, names, values, b, sessionKey) {
	if (sessionKey) {
		token = sessionKey;
	}
	callClient('startNewsReader', param('id', String(id).replace('content_id:', '')));
}

/* An article's picture or picture group: the viewer of the group its first picture names. */
function startLocalPicReader(html, tok, local) {
	var m = /src=["\u201d]([^"\u201d]+)/.exec(html);
	callClient('startLocalPicReader', param('IMAGE_GROUP', m ? m[1] : ''));
}

function startVideoPlayer(url, tok) {
	window.location.href = url;
}

/* A video's quality radios: the one chosen is checked. */
function changeRadio(prefix, id, count) {
	for (var i = 1; i <= count; i++) {
		$('#' + prefix + 'radio_' + i).toggleClass('checked', i == id);
		$('#' + prefix + 'radio_input_' + i).prop('checked', i == id);
	}
}

/* changeUrl('next'|'prev'): a page turn, with the page's link of that name if it has one;
 * changeUrl(linkId, url): the video link plays that url. */
function changeUrl(a, url) {
	if (arguments.length > 1) {
		$('#' + a).attr('href', "javascript:startVideoPlayer('" + url + "',token)");
		return;
	}
	var link = $('#' + a + 'Url');
	callClient(a, param('URL', link.attr('href')) + '&' + param('shareUrl', link.attr('data-share'))
			+ '&' + param('picUrl', link.attr('data-pic')) + '&' + param('sr', link.attr('data-sr'))
			+ '&' + param('ids', link.attr('data-ids')));
}

/* The picture viewer page. */
var picIndex = 0;

function showPicture(i) {
	var imgs = $("img[name='ImgUrlStr']");
	if (i < 0 || i >= imgs.length) {
		return;
	}
	picIndex = i;
	imgs.eq(i + 1).attr('src', imgs.eq(i + 1).attr('data-src'));
	$('#imgs_tj').css('-webkit-transform', 'translate3d(' + (-i * (window.IMG_WIDTH || $(window).width())) + 'px, 0, 0)');
}

function nextPicture(tok) {
	token = tok || token;
	showPicture(picIndex + 1);
}

function prevPicture(tok) {
	token = tok || token;
	showPicture(picIndex - 1);
}

function toggleZoom() {
	callClient('toggleZoom');
}

function goBack(tok) {
	callClient('goBack');
}
